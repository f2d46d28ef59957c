/*
 * Wraps the lite web service client for the app. A static initializer picks the service URL from a
 * stored preference, createClient builds a client carrying source and credential headers, and each
 * LiteCall subclass runs execute against a fresh client through App.async. Failures from a live
 * call go to handleError, which queues the error with its call and shows a single dialog at a
 * time: Retry resets and resubmits every queued call, and Cancel calls failure on each. An HTTP
 * 410 becomes UpgradeRequiredException and opens RequireUpgradeActivity instead. The rest caches
 * tags grouped by TagType from AppState and maps property and feature types to the tag groups
 * shown for them.
 */
package com.bririnex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.ErrorLog;
import com.cybebex.CybebexActivity;
import com.cybebex.async.Async;
import com.cybebex.async.AsyncCallback;
import com.cybebex.async.AsyncHandle;
import com.cybebex.http.HttpClient;
import com.cybebex.http.HttpClientErrorHandler;
import com.cybebex.http.HttpClientErrorReaction;
import com.cybebex.http.HttpClientException;
import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.soap.ServiceClientException;
import com.cybebex.soap.ServiceClientSoapFaultException;
import com.cybebex.widgets.DialogUtils;
import com.bririnex.webservices.lite.ClientSource;
import com.bririnex.webservices.lite.ClientSourceHeader;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactProfileType;
import com.bririnex.webservices.lite.CredentialsHeader;
import com.bririnex.webservices.lite.FeatureType;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.LiteClientImpl;
import com.bririnex.webservices.lite.Mandate;
import com.bririnex.webservices.lite.MandateContainer;
import com.bririnex.webservices.lite.MandateType;
import com.bririnex.webservices.lite.PropertyType;
import com.bririnex.webservices.lite.Showcase;
import com.bririnex.webservices.lite.Tag;
import com.bririnex.webservices.lite.TagType;
import com.bririnex.webservices.lite.ValidationResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class LiteSvc {
    /**
     * Named service URLs keyed by the name stored in preferences; a LinkedHashMap keeps insertion
     * order, so iterating it lists Live first.
     */
    public static Map<String,String> endpoints = new LinkedHashMap<String,String>();
    /**
     * Base URL used by createClient, holding endpoints.get of the chosen name; set in the static
     * block and again by setActiveEndpoint.
     */
    public static String ServiceUrl = null;
    /**
     * Path segment built into every endpoint URL when the static block runs; changing it later
     * does not rebuild the map.
     */
    public static String version = "v2";
    /**
     * Preference key under which the chosen endpoint name is stored; it is not itself looked up in
     * endpoints.
     */
    static final String SVC_ENDPOINT_NAME = "Live";

    static {
        endpoints.put("Live","https://www.service.example/" + version + "/Lite.svc");
        endpoints.put("Branch","https://branch.dev.example/" + version + "/Lite.svc");
        endpoints.put("ExDev","https://exdev.api.example/" + version + "/Lite.svc");
        endpoints.put("Trunk","https://trunk.dev.example/" + version + "/Lite.svc");
        endpoints.put("Training","https://training.service.example/" + version + "/Lite.svc");
        endpoints.put("Developer","https://10.4.1.240/" + version + "/Lite.svc");
        try {
                // Reads the stored endpoint name, defaulting to Live; any exception from the
                // preference lookup falls back to the Live URL and is logged.
                ServiceUrl = endpoints.get(App.prefs().getString(SVC_ENDPOINT_NAME, "Live"));
        } catch (Exception e) {
            ServiceUrl = endpoints.get("Live");
            App.error(e);
        }

        try {
            // Any URL other than Live switches HttpClient to accept all certificates; an
            // HttpClientException here is only printed, so the static setup still completes.
            if(!ServiceUrl.equals(endpoints.get("Live")))
                HttpClient.trustAllSSLCertificates();
        } catch (HttpClientException e) {
            e.printStackTrace();
        }
    }

	public static AsyncHandle call(LiteCall c) {
		return call(c, null);
	}

	/**
	 * Cancels a still-running previous call so only the latest result is delivered, then runs
	 * beforeExecute on the calling thread before App.async takes the call and returns its handle.
	 * Because beforeExecute may show a ProgressDialog, calls with progress enabled have to start
	 * from the UI thread.
	 */
	public static AsyncHandle call(LiteCall c, AsyncHandle lastCall) {
        if(lastCall != null && !lastCall.isComplete()) {
            lastCall.cancel(true);
        }
        c.beforeExecute();
        return App.async(c);
    }

	/**
	 * Same as createClient(true), so clients built by LiteCall.backround always get the retry and
	 * upgrade error handler.
	 */
	public static LiteClient createClient() throws Throwable {
        return createClient(true);
    }

    /**
     * Switches endpoint by name and stores it so the static block picks it on the next start. Live
     * restores default certificate checking, any other name accepts all. Expects a key of
     * endpoints, since ServiceUrl takes endpoints.get(endpoint).
     */
    public static void setActiveEndpoint(String endpoint) {
        ServiceUrl = endpoints.get(endpoint);
        App.setPref(SVC_ENDPOINT_NAME, endpoint);
        try {
            if(!ServiceUrl.equals(endpoints.get("Live")))
                HttpClient.trustAllSSLCertificates();
            else
                HttpClient.trustDefaultSSLCertificates();
        } catch (HttpClientException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a new CustomLiteClient on every call, pointing it at the current ServiceUrl and
     * adding a client source header with the app version. A credentials header is added only while
     * a user is logged in, carrying the username and the session token as password. A changed
     * endpoint affects only clients created afterwards.
     */
    public static LiteClient createClient(boolean withErrorHandler) throws Throwable {
        LiteClientImpl client = new CustomLiteClient();
        if(withErrorHandler)
            attachHttpErrorHandler(client);
        client.setUri(new URI(ServiceUrl));
        client.ClientSourceHeader = new ClientSourceHeader(ClientSource.AndroidTablet,BririNexApp.version);
        if(BririNexUser.isLoggedIn()) {
            CredentialsHeader cred = new CredentialsHeader();
            cred.Username = BririNexUser.current().username;
            cred.Password = BririNexUser.current().token;
            client.CredentialsHeader = cred;
        }
        return client;
    }

    /**
     * Overrides a few LiteClientImpl calls to fill in local defaults and to copy server-assigned
     * ids back onto the objects passed in.
     */
    private static class CustomLiteClient extends LiteClientImpl {
        public CustomLiteClient() throws URISyntaxException {
            super();

        }
        @Override
        public Contact NewContact(ContactProfileType contactProfileType, boolean isIndividual)
                throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
            Contact c = super.NewContact(contactProfileType,isIndividual);
            // New contacts get the user's default branches; with exactly one branch it is
            // pre-checked, so that user need not pick it.
            c.Branches = BririNexUser.defaultContactBranches();
            if(c.Branches.size() == 1)
                c.Branches.get(0).IsChecked = true;
            return c;
        }

        @Override
        public MandateContainer NewMandate(MandateType type)
                throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
            // Passes the server result through unchanged.
            MandateContainer m = super.NewMandate(type);
            return m;
        }

        @Override
        public ValidationResult SaveContact(Contact contact)
                throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
            // Only a passing validation on a contact with a null Id copies back r.Id, so the
            // caller's object carries the assigned id afterwards; failed results leave the object
            // untouched.
            ValidationResult r =  super.SaveContact(contact);
            if(r.PassedValidation && contact.Id == null) {
                contact.Id = r.Id;
            }
            return r;
        }

        @Override
        public ValidationResult SaveMandate(Mandate mandate)
                throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
            // Same rule as SaveContact, applied to MandateId.
            ValidationResult r =  super.SaveMandate(mandate);
            if(r.PassedValidation && mandate.MandateId == null) {
                mandate.MandateId = r.Id;
            }
            return r;
        }

        @Override
        public ValidationResult SaveShowcase(Showcase showcase)
                throws ServiceClientException, HttpClientHttpResponseException, ServiceClientSoapFaultException {
            // Same rule as SaveContact, applied to the showcase Id.
            ValidationResult r =  super.SaveShowcase(showcase);
            if(r.PassedValidation && showcase.Id == null) {
                showcase.Id = r.Id;
            }
            return r;
        }
    }


    /**
     * Installs one handler for every request of this client; connectRetry lives in the handler, so
     * CONNECT retries are counted per client, not per request. HTTP 410 throws
     * UpgradeRequiredException out of the handler. An IOException whose message contains CONNECT
     * sets reaction.retry while the count stays at three or less: the 1st, 2nd and 3rd such errors
     * retry, the 4th is logged. Every other error is logged without setting retry.
     */
    static <T extends HttpClient> T attachHttpErrorHandler(T client) {
		client.setErrorHandler(new HttpClientErrorHandler() {
            int connectRetry = 0;
			@Override
			public void handleError(Date opStart,Throwable error, HttpClientErrorReaction reaction) {
				App.info(null, "http error: %s", error.getMessage());
				if(error instanceof HttpClientHttpResponseException) {
					HttpClientHttpResponseException httpEx = (HttpClientHttpResponseException) error;
					if(httpEx.getStatusCode() == 410) {
						throw new UpgradeRequiredException();
					}
				}
                if(error instanceof IOException && error.getMessage() != null && error.getMessage().contains("CONNECT")) {
                    if(++connectRetry <= 3) {
                        reaction.retry = true;
                        App.info(null,"intercepted CONNECT EXCEPTION :) ");
                        return;
                    }
                }
				App.error(error);
			}
		});
		return client;
	}

    /**
     * Unchecked so it can be thrown from the error handler's handleError, whose override declares
     * no exceptions; LiteSvc.handleError recognises it by type.
     */
    static class UpgradeRequiredException extends RuntimeException {
        public UpgradeRequiredException() {
            super("Upgrade Required");
        }

        private static final long serialVersionUID = -4283347801711061646L;

    }

	/**
	 * Errors waiting on the current dialog, each paired with the call to retry or fail; read and
	 * written only under errorLock.
	 */
	static Queue<Pair<Throwable, LiteCall>> unhandledErrors = new LinkedList<Pair<Throwable, LiteCall>>();
    static Object errorLock = new Object();
	/**
	 * True while the error dialog is shown; errors arriving meanwhile only join the queue and are
	 * settled by that same Retry or Cancel.
	 */
	static private boolean errorDialogVisible = false;
	/**
	 * Called from LiteCall.onError. Upgrade errors skip the queue and open RequireUpgradeActivity.
	 * Other errors are logged, queued, and a dialog is posted to the UI thread if none is showing;
	 * showErrorDialog tests the flag again, so two posts made before the first dialog appears
	 * still yield one dialog. Anything thrown in here is logged, not rethrown.
	 */
	public synchronized static void handleError(Throwable error, LiteCall call) {
        try  {
            if (error instanceof UpgradeRequiredException) {
                App.getCurrentActivity().startActivity(new Intent(App.instance(),RequireUpgradeActivity.class));
            } else {

                App.error(error);
                synchronized (errorLock) {
                    unhandledErrors.add(new Pair<Throwable, LiteCall>(error, call));
                }
                if (!errorDialogVisible) {
                    App.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showErrorDialog(error);
                            } catch (Throwable t) {
                                App.error(t);
                            }
                        }
                    });
                }
            }
        } catch (Throwable t){
            App.error(t);
        }
	}

	/**
	 * A ServiceClientException whose cause is a java.net class shows the network message, anything
	 * else the generic one. Only the error that opened the dialog picks the text, while Retry and
	 * Cancel act on every queued call. Long-pressing the message opens the error log, and the
	 * dialog is not cancelable, so the user must pick Retry or Cancel.
	 */
	private synchronized static void showErrorDialog(Throwable error) {

	    if(!errorDialogVisible) {
	        errorDialogVisible = true;
		    
		    String errMsg = App.string(R.string.genericErrorMessage);

		    if(error != null && error instanceof ServiceClientException 
		    		&& error.getCause() != null && error.getCause().getClass().getName().startsWith("java.net")) 
		    	errMsg = App.string(R.string.networkErrorMessage);
		    
		    
			TextView errorMessage = (TextView)LayoutInflater.from(App.getCurrentActivity()).inflate(R.layout.error_message, null);
			errorMessage.setText(errMsg);
			errorMessage.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ErrorLog.view(App.getCurrentActivity());
					return true;
				}
			});
            AlertDialog dlg = DialogUtils.create(App.getCurrentActivity(),
                "An Error Has Occured",
                errorMessage, new DialogUtils.DialogCallback() {
				
				@Override
				public void onOk() {
					// Clears the flag first so failures of the resubmitted calls can open a new
					// dialog, then drains the queue under errorLock, resetting each call and
					// passing it back through LiteSvc.call; one call failing to resubmit is logged
					// and the rest continue.
					errorDialogVisible = false;
                    try {
                        synchronized (errorLock) {
                           Pair<Throwable, LiteCall> e;
                           while((e = unhandledErrors.poll()) != null) {
                               try {
                                   e.second.reset();
                                   LiteSvc.call(e.second);
                               } catch (Exception er) {
                                   App.error(er);
                               }
                           }
                        }
                    } catch (Exception e) {
                        App.error(e);
                    }
				}
				
				@Override
				public void onCancel() {
                    // Drains the queue under errorLock and calls failure on each call so its
                    // callback hears of the error; the flag is cleared only after the drain.
                    try {
                        synchronized (errorLock) {
                            Pair<Throwable, LiteCall> e;
                            while((e = unhandledErrors.poll()) != null) {
                                try {
                                    e.second.failure();
                                } catch (Exception er) {
                                    App.error(er);
                                }
                            }
                        }
                    } catch (Exception e) {
                        App.error(e);
                    }
					errorDialogVisible = false;
				}
			},"Retry","Cancel",null);

            dlg.setCancelable(false);
            dlg.show();
	    }
	    
	}

	/**
	 * Base for one service request: backround runs execute with a new client, foreground delivers
	 * success, and cancelled and complete hide the progress UI. The owner is held weakly so a
	 * finished activity can be collected; with no owner the call counts as always alive.
	 */
	public static abstract class LiteCall extends Async {
        private WeakReference<CybebexActivity> owner = null;
		private Throwable lastError;
		private boolean isCancelled, isFailure;
	    private boolean showProgress;
		private String progressMessage;
		private Context context;
		private ProgressDialog dialog;
        private View progressView;

        public LiteCall(CybebexActivity a) {
            if(a != null) {
                owner = new WeakReference<CybebexActivity>(a);
            }
		}

        public LiteCall(CybebexActivity a, View prog) {
            if(a != null) {
                owner = new WeakReference<CybebexActivity>(a);
            }
            progressView = prog;
        }

		/**
		 * Shows a ProgressDialog with the message, using the activity as context; the other two
		 * constructors leave context null and progress off, and only one of them sets a progress
		 * view.
		 */
		public LiteCall(CybebexActivity c, String progressMessage) {
			owner = new WeakReference<CybebexActivity>(c);
			setContext(c);
			setProgressMessage(progressMessage);
			setShowProgress(true);
		}

        /**
         * Runs before App.async (see call) and again on every retry; each run builds a new dialog
         * in place of the last one.
         */
        public void beforeExecute() {
            dialog = showProgress() ? new ProgressDialog(getContext()) : null;
            if(dialog != null) {
                dialog.setMessage(getProgressMessage());
                dialog.show();
            }

            if(progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
		
		public boolean isAlive() {
            // True with no owner, false once the owner has been collected, otherwise whatever the
            // owner's isRunning returns.
            return owner == null ? true : owner.get() == null ? false : owner.get().isRunning();
		}

        /**
         * Does the work with the client; subclasses keep results in fields for success to read, as
         * getContact does.
         */
        public abstract void execute(LiteClient client) throws Throwable;

        public void success() { }

        public void failure() { }

		public void onError(Throwable e) {
			// Remembers the error so failure callbacks can read it through getlastError, then
			// queues it with this call for the shared dialog.
			lastError = e;
			LiteSvc.handleError(e, this);
		}

		public Throwable getlastError() {
			return lastError;
		}
		
		public String getProgressMessage() {
			return progressMessage;
		}

		public void setProgressMessage(String progressMessage) {
			this.progressMessage = progressMessage;
		}

		public boolean showProgress() {
			return showProgress;
		}

		public void setShowProgress(boolean showProgress) {
			this.showProgress = showProgress;
		}

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}
		
		/**
		 * Clears the failure and cancel flags before the Retry path resubmits this same object;
		 * lastError is kept.
		 */
		public void reset() {
            this.isFailure = false;
            this.isCancelled = false;
		}

        /**
         * Builds a client with the error handler and runs execute. A throw marks the call failed
         * and reports it only while the owner is alive; otherwise it is logged as a warning and
         * dropped, and failure never runs for it.
         */
        public final void backround() throws Throwable {
			try {
				execute(createClient());
			} catch (Throwable t) {
				if (isAlive()) {
					isFailure = true;
					onError(t);
				} else {
					App.warn(LiteSvc.class,"lite call error ignored!!!!");
					t.printStackTrace();
				}
			}
		}

		@Override
		public final void foreground() {
			try {
				if(!isAlive())
					App.debug(LiteSvc.class,"lite call cancelled because owner is dead");
				// success runs only when the call neither failed nor was cancelled and the owner
				// is still alive; a failed call instead gets failure later, from the dialog's
				// Cancel.
				if (!isFailure && !isCancelled) 
					if(isAlive())
						success();
			} catch (Exception e) {
				App.error(e);
			}
		}

		@Override
		public final void cancelled() {
			// Sets the flag that keeps foreground from calling success, then hides progress the
			// same way complete does.
			isCancelled = true;
			try {
				if(dialog != null) dialog.dismiss();
				if(progressView != null) progressView.setVisibility(View.GONE);
			} catch (Exception e) {
				App.error(e);
			}
		}

		@Override
		public final void complete() {
			try {
				if(dialog != null) dialog.dismiss();
				if(progressView != null) progressView.setVisibility(View.GONE);
			} catch (Exception e) {
				App.error(e);
			}
		}
	}




    /**
     * Cancels the previous handle, then starts an ownerless call, which is always alive, so its
     * errors always reach the dialog. Retry reruns the fetch; Cancel hands the last error to the
     * callback's failure.
     */
    public static AsyncHandle getContact(final int contactId, final AsyncCallback<Contact> call, AsyncHandle lastCall) {
        if(lastCall != null)
            lastCall.cancel(true);
        lastCall = call(new LiteCall((CybebexActivity) null) {
            Contact contact;

            public void execute(LiteClient client) throws Throwable {
                contact = client.FetchContact(contactId);
            }

            @Override
            public void success() {
                call.success(contact);
            }

            @Override
            public void failure() {
                super.failure();
                call.failure(getlastError());
            }
        });
        return lastCall;
    }

    /**
     * Same pattern as getContact, fetching a mandate by id.
     */
    public static AsyncHandle getMandate(final int mandateId, final AsyncCallback<MandateContainer> call, AsyncHandle lastCall) {
        if(lastCall != null)
            lastCall.cancel(true);
        lastCall = call(new LiteCall((CybebexActivity) null) {

            MandateContainer mandate;
            public void execute(LiteClient client) throws Throwable {
                mandate = client.FetchMandate(mandateId);
            }

            @Override
            public void success() {
                call.success(mandate);
            }

            @Override
            public void failure() {
                super.failure();
                call.failure(getlastError());
            }
        });
        return lastCall;
    }


    private static final String TAG_STATE_KEY = "LiteSvc.taglist";
    /**
     * Lazy index of AppState.tags by TagType; loadAllTags sets it back to null so the next
     * getAllTags rebuilds it.
     */
    private static HashMap<TagType, ArrayList<Tag>> allTags = null;
    /**
     * Returns null while AppState holds no tags, so callers that index the result need tags loaded
     * first. Within each group, tags keep their stored order.
     */
    public static HashMap<TagType, ArrayList<Tag>> getAllTags() {
        if(allTags == null) {
            ArrayList<Tag> tags = AppState.tags();
            if(tags != null) {
                allTags = new HashMap<TagType, ArrayList<Tag>>();
                for (Tag tag : tags) {
                    ArrayList<Tag> tagList;
                    if (!allTags.containsKey(tag.TagType))
                        allTags.put(tag.TagType, tagList = new ArrayList<Tag>());
                    else
                        tagList = allTags.get(tag.TagType);
                    tagList.add(tag);
                }
            }
        }
        return allTags;
    }

    public static void loadAllTags(LiteClient client) throws Throwable {
        // Requests tags of every TagType in one call, stores the list in AppState and drops the
        // cached index.
        ArrayList<TagType> allTagTypes = new ArrayList<TagType>(Arrays.asList(TagType.values()));
        ArrayList<Tag> typesList = new ArrayList<Tag>(client.FetchTags(allTagTypes));
        AppState.tags(typesList);
        allTags = null;
    }

    /**
     * Result is ordered: DescriptivePropertyType first when present, then one group per mapped
     * property type in input order; repeats keep their first position. Null or empty input gives
     * an empty map. Example: [House, null] gives DescriptivePropertyType then
     * DescriptiveHouseTypes, when both groups exist.
     */
    public static Map<TagType, ArrayList<Tag>> getDescriptionTags(ArrayList<PropertyType> propertyTypes) {

        Map<TagType, ArrayList<Tag>> results = new LinkedHashMap<TagType, ArrayList<Tag>>();
        if(propertyTypes == null || propertyTypes.size() == 0)
            return results;

        //descriptive property types are always relevant
        if (getAllTags().get(TagType.DescriptivePropertyType) != null)
            results.put(TagType.DescriptivePropertyType,getAllTags().get(TagType.DescriptivePropertyType));

        for(TagType tt : mapPropertyTypesToTagTypes(propertyTypes)) {
            if (getAllTags().get(tt) != null)
                results.put(tt,getAllTags().get(tt));
        }

        return results;
    }

    public static Map<TagType, ArrayList<Tag>> getFeatureTags(FeatureType feat) {
        return getFeatureTags(Arrays.asList(feat));
    }

    /**
     * Groups missing from the index are skipped; the LinkedHashMap keeps the order given by
     * mapFeatureTypesToTagTypes.
     */
    public static Map<TagType, ArrayList<Tag>> getFeatureTags(List<FeatureType> feats) {
        Map<TagType, ArrayList<Tag>> results = new LinkedHashMap<TagType, ArrayList<Tag>>();
        if(feats == null || feats.size() == 0)
            return results;

        for(TagType tt : mapFeatureTypesToTagTypes(feats)) {
            if (getAllTags().get(tt) != null)
                results.put(tt,getAllTags().get(tt));
        }

        return results;
    }

    /**
     * Maps each type to its descriptive tag group, skipping null and unlisted types; repeated
     * input gives repeated entries, which getDescriptionTags collapses.
     */
    public static ArrayList<TagType> mapPropertyTypesToTagTypes(List<PropertyType> propTypes) {
        ArrayList<TagType> result = new ArrayList<TagType>();
        for(PropertyType p : propTypes) {
            if(p == null) continue;
            if (p == PropertyType.Apartment) result.add(TagType.DescriptiveApartmentTypes); else
            if (p == PropertyType.Commercial) result.add(TagType.DescriptiveCommercialTypes); else
            if (p == PropertyType.Farm) result.add(TagType.DescriptiveFarmTypes); else
            if (p == PropertyType.House) result.add(TagType.DescriptiveHouseTypes); else
            if (p == PropertyType.Industrial) result.add(TagType.DescriptiveIndustrialTypes); else
            if (p == PropertyType.Townhouse) result.add(TagType.DescriptiveTownhouseTypes); else
            if (p == PropertyType.VacantLand) result.add(TagType.DescriptiveVacantLandTypes);
        }
        return result;
    }

    /**
     * The LinkedHashSet keeps first-seen order and drops repeats. Example: [Bedroom, Kitchen]
     * gives Bedroom, RoomOptions, FloorOptions, Kitchen. Lounge and DiningRoom add only the room
     * options, and feature types without a case add nothing.
     */
    public static Set<TagType> mapFeatureTypesToTagTypes(List<FeatureType> featTypes) {
        Set<TagType> result = new LinkedHashSet<TagType>();

        List<TagType> roomOptions = Arrays.asList(TagType.RoomOptions, TagType.FloorOptions);

        for(FeatureType f : featTypes) {
            if(f == null) continue;
            switch (f) {
                case Bathroom:
                    result.add(TagType.Bathroom);
                    result.addAll(roomOptions);
                    break;
                case Bedroom:
                    result.add(TagType.Bedroom);
                    result.addAll(roomOptions);
                    break;
                case Lounge:
                case DiningRoom:
                    result.addAll(roomOptions);
                    break;
                case SpecialFeature:
                    result.add(TagType.SpecialFeature);
                    break;
                case Pool:
                    result.add(TagType.Pool);
                    break;
                case Garage:
                    result.add(TagType.Garage);
                    break;
                case Parking:
                    result.add(TagType.Parking);
                    break;
                case Outbuilding:
                    result.add(TagType.Outbuildings);
                    break;
                case Kitchen:
                    result.add(TagType.Kitchen);
                    result.addAll(roomOptions);
                    break;
            }
        }
        return result;
    }

    /**
     * Returns a shallow copy, so callers can change the list without altering the cached group;
     * the Tag objects themselves are shared.
     */
    public static ArrayList<Tag> getTags(TagType tt) {
        return (ArrayList<Tag>) getAllTags().get(tt).clone();
    }

    /**
     * Keeps the group's tags whose Id appears in ids, in the group's order.
     */
    public static ArrayList<Tag> getTags(TagType tt, ArrayList<Integer> ids) {
        ArrayList<Tag> results = new ArrayList<Tag>();
        for(Tag tag : getAllTags().get(tt)) {
            if(ids.contains(tag.Id)) {
                results.add(tag);
            }
        }
        return results;
    }

    /**
     * The local allTags here is a plain list and shadows the static index. It gathers every group
     * tied to the feature type, then filters by id; null ids give an empty list. Example: Bathroom
     * covers the Bathroom, RoomOptions and FloorOptions groups.
     */
    public static ArrayList<Tag> getTags(FeatureType feat, List<Integer> ids) {
        ArrayList<Tag> allTags = new ArrayList<Tag>();
        Map<TagType, ArrayList<Tag>> tags = getFeatureTags(feat);
        for (ArrayList<Tag> t : tags.values()) {
            allTags.addAll(t);
        }
        ArrayList<Tag> results = new ArrayList<Tag>();
        if (ids != null) {
            for(Tag tag : allTags) {
                if(ids.contains(tag.Id)) {
                    results.add(tag);
                }
            }
        }
        return results;
    }

    /**
     * Returns the cached list itself, not a copy, unlike getTags(TagType).
     */
    public static ArrayList<Tag> getSpecialFeatureTags() {
        return getAllTags().get(TagType.SpecialFeature);
    }

    public static ArrayList<Tag> getSpecialFeatureTags(ArrayList<Integer> ids) {
        ArrayList<Tag> results = new ArrayList<Tag>();
        // Null or empty ids return an empty list before the index is touched.
        if(ids == null || ids.size() == 0)
            return results;
        for(Tag tag : getAllTags().get(TagType.SpecialFeature)) {
            if(ids.contains(tag.Id)) {
                results.add(tag);
            }
        }
        return results;
    }

    /**
     * Wraps one type in a list; a null type still yields the DescriptivePropertyType group, since
     * the mapping skips nulls.
     */
    public static Map<TagType, ArrayList<Tag>> getDescriptionTags(PropertyType pType) {
        return getDescriptionTags(new ArrayList<PropertyType>(Arrays.asList(pType)));
    }

}
