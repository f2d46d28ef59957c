package com.bririnex;

import com.cybebex.App;
import com.cybebex.AppConfig;
import com.cybebex.Errors;
import com.cybebex.ImageCache;
import com.cybebex.StringUtils;
import com.bririnex.webservices.lite.Version;

import java.util.UUID;

public class BririNexApp extends App {

	/**
	 * Sent in the ClientSourceHeader of every request. Built from the package's versionName
	 * ("major.minor.build.revision", missing parts are 0) in onCreate.
	 */
	public static Version version = new Version();

	public BririNexApp() {
		super(new AppConfig() {
			public String supportEmail() { return "support@bririnex.example"; }
			public String dbName() { return "bririnex.db"; }
			public int dbVersion() { return 1; }
			public String appName() { return "BririNex"; }
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Lists of the service's types (agents, suburbs, tags...) are joined as display text.
		StringUtils.setTextConverter(BririNexUtils.getUberTextConverter());
		try {
			String[] p = (versionName() + ".0.0.0").split("\\.");
			version = new Version(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[3]));
		} catch (Exception e) {
			App.error(e);
		}
	}

	@Override
	protected ImageCache createImageCache() {
		return new BririNexImageCache();
	}

	/**
	 * Errors are sent with LogClientException once a user is signed in; until then they stay
	 * unwritten, and BririNexUser.login sends them through processUnwrittenErrors.
	 */
	@Override
	protected Errors createErrorDB() {
		return new Errors(getDb()) {
			@Override
			protected String getTableName() {
				// The table is named after Errors; this subclass has no name of its own.
				return "Errors";
			}

			@Override
			protected synchronized boolean writeToServer(Error error) {
				try {
					if (!BririNexUser.isLoggedIn())
						return false;
					LiteSvc.createClient(false).LogClientException(error.tag, error.detail);
					return true;
				} catch (Throwable t) {
					t.printStackTrace();
					return false;
				}
			}
		};
	}

	public static class BririNexImageCache extends ImageCache {
		/**
		 * The service serves an uploaded image at ServiceUrl/Image/{id}?size={SMALL|MEDIUM|LARGE}.
		 */
		public static String getImageUrl(UUID id, ImageCache.ImageSize size) {
			return LiteSvc.ServiceUrl + "/Image/" + id + "?size=" + size;
		}
	}
}
