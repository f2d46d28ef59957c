/*
 * Static helpers that turn web-service property and contact records into display strings,
 * selectable list items, summaries and sorted lists, and that drive small UI flows: validation and
 * unsaved-changes dialogs, agent popups, image capture and an external search page. A class-keyed
 * map of text converters is filled once in the static initializer. getConverter, toSelectable and
 * the combined converter all read it, falling back to the enum entry and then the Object entry.
 * Each create method that builds a summary sets its id and then delegates to the matching update
 * method. Image capture takes two steps: takePicture or createImageChooserIntent start an activity
 * that writes to a file from createImageFile, and the caller must keep that path and pass it to
 * getPathImageChooserIntentResponse when the result comes back.
 */
package com.bririnex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybebex.App;
import com.cybebex.ArrayUtils;
import com.cybebex.Formats;
import com.cybebex.ImageCache;
import com.cybebex.CybebexActivity;
import com.cybebex.PopupUtils;
import com.cybebex.Selectable;
import com.cybebex.StringUtils;
import com.cybebex.Units;
import com.cybebex.widgets.CheckBoxListView;
import com.cybebex.widgets.DataSourceAdapter;
import com.cybebex.widgets.DialogUtils;
import com.cybebex.widgets.LinearLayoutList;
import com.cybebex.widgets.SimpleGroupedAdapter;
import com.cybebex.widgets.TextConverter;
import com.bririnex.webservices.lite.AgentSummary;
import com.bririnex.webservices.lite.AgriculturalHolding;
import com.bririnex.webservices.lite.AssociatedAgent;
import com.bririnex.webservices.lite.BranchSummary;
import com.bririnex.webservices.lite.Contact;
import com.bririnex.webservices.lite.ContactSearchCriteriaSortField;
import com.bririnex.webservices.lite.ContactSummary;
import com.bririnex.webservices.lite.DeedsOfficeDescription;
import com.bririnex.webservices.lite.DeedsOfficePropertyType;
import com.bririnex.webservices.lite.Erf;
import com.bririnex.webservices.lite.Farm;
import com.bririnex.webservices.lite.FeatureCount;
import com.bririnex.webservices.lite.FeatureType;
import com.bririnex.webservices.lite.LiteClient;
import com.bririnex.webservices.lite.Mandate;
import com.bririnex.webservices.lite.MandateFeature;
import com.bririnex.webservices.lite.MandateSearchCriteria;
import com.bririnex.webservices.lite.MandateSummary;
import com.bririnex.webservices.lite.Note;
import com.bririnex.webservices.lite.PropertyType;
import com.bririnex.webservices.lite.SectionalSchemeUnit;
import com.bririnex.webservices.lite.SharingGroupSummary;
import com.bririnex.webservices.lite.Showcase;
import com.bririnex.webservices.lite.ShowcaseSummary;
import com.bririnex.webservices.lite.Suburb;
import com.bririnex.webservices.lite.Tag;
import com.bririnex.webservices.lite.TagType;
import com.bririnex.webservices.lite.ValidationError;
import com.bririnex.widgets.tiles.ContactTile;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BririNexUtils {
	public static final int propertyImageHeight = 480;
	public static final int minPropertyImageSize = 800;

	/**
	 * Filled only in the static initializer and read by getConverter; lookups compare exact
	 * classes, so a subclass of a registered class gets the Enum or Object entry rather than its
	 * parent's converter.
	 */
	static Map<Class, TypeConverter> converterMap = new HashMap<Class, TypeConverter>();
	/**
	 * Square-metre unit suffix; the trailing space separates it from whatever text is appended
	 * after it.
	 */
	public static String m2 = "m\u00B2 ";

	/**
	 * With a guid, hands the view to the app image cache as the request target, together with the
	 * URL built for that guid and size; with no guid, the placeholder drawable resource is set on
	 * the view directly instead.
	 */
	public static void loadImageView(ImageView view, UUID imageGuid, ImageCache.ImageSize size, int noimage) {

		if (imageGuid != null) {
			App.imageCache()
					.get(new ImageCache.ImageViewRequest(view), BririNexApp.BririNexImageCache.getImageUrl(imageGuid, size), size);
		} else {
			view.setImageResource(noimage);
		}

	}

	/**
	 * Base for the per-class converters: subclasses supply getString, and the stored class token
	 * lets toString reject objects of other types by returning an empty string.
	 */
	public static abstract class TypeConverter<T> implements TextConverter, Selectable.Convert<T> {
		private Class<T> classType;

		protected TypeConverter(Class<T> type) {
			classType = type;
		}

		/**
		 * Unwraps a selectable and returns the display string of an item of this converter's type,
		 * or an empty string otherwise
		 */

		@Override
		public String toString(Object obj) {
			if (obj != null) {
				if (obj instanceof Selectable) {
					obj = ((Selectable) obj).getItem();

				}
				// The second null check covers a Selectable that wraps null; the assignability
				// test lets the Object converter accept anything, while the Suburb converter
				// returns "" for a Tag.
				if (obj != null && getTypeClass().isAssignableFrom(obj.getClass()))
					return getString((T) obj);
			}
			return "";

		}

		protected abstract String getString(T obj);

		protected Class<T> getTypeClass() {
			return classType;
		}

		/**
		 * Default conversion starts every item unselected, labelled with getString.
		 */
		@Override
		public Selectable convert(T obj) {
			return new Selectable(obj, false, getString(obj));
		}
	}

	static {
		// Sharing groups and branches override convert so the Selectable starts with the item's
		// own IsChecked state instead of unselected.
		converterMap.put(SharingGroupSummary.class, new TypeConverter<SharingGroupSummary>(SharingGroupSummary.class) {
			@Override
			public Selectable convert(SharingGroupSummary obj) {
				return new Selectable(obj, obj.IsChecked, obj.Name);
			}

			@Override
			protected String getString(SharingGroupSummary o) {
				return o.Name;
			}

		});
		converterMap.put(BranchSummary.class, new TypeConverter<BranchSummary>(BranchSummary.class) {
			@Override
			public Selectable convert(BranchSummary obj) {
				return new Selectable(obj, obj.IsChecked, obj.Name);
			}

			@Override
			protected String getString(BranchSummary o) {
				return o.Name;
			}
		});
		// Contacts and agents keep the default convert, so their Selectables start unselected.
		converterMap.put(ContactSummary.class, new TypeConverter<ContactSummary>(ContactSummary.class) {

			@Override
			protected String getString(ContactSummary o) {
				return o.DisplayName;
			}
		});
		converterMap.put(AgentSummary.class, new TypeConverter<AgentSummary>(AgentSummary.class) {

			@Override
			protected String getString(AgentSummary o) {
				return o.DisplayName;
			}
		});
		// Label joins suburb and city, e.g. suburb "A" in city "B" gives "A, B".
		converterMap.put(Suburb.class, new TypeConverter<Suburb>(Suburb.class) {
			@Override
			protected String getString(Suburb o) {
				return o.SuburbName + ", " + o.City;
			}

		});
		converterMap.put(Tag.class, new TypeConverter<Tag>(Tag.class) {
			@Override
			protected String getString(Tag o) {
				return o.Description;
			}

		});

		// getConverter routes any enum class without its own entry here, so every such enum is
		// labelled by its constant name passed through spacePascalCase.
		converterMap.put(Enum.class, new TypeConverter<Enum>(Enum.class) {
			@Override
			protected String getString(Enum o) {
				return StringUtils.spacePascalCase(o.name());
			}

		});
		// Last resort for classes with neither an entry nor enum type; labels come from toString,
		// so a class without a meaningful toString shows that default text.
		converterMap.put(Object.class, new TypeConverter<Object>(Object.class) {
			@Override
			protected String getString(Object o) {
				return StringUtils.spacePascalCase(o.toString());
			}

		});
	}

	/**
	 * Date.toString includes the time and time zone in the JVM default form; a null birthday
	 * throws NullPointerException.
	 */
	public static String birthdayToString(Date birthday) {
		return birthday.toString();
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource with that name and type exists in the app
	 * package, so callers must treat 0 as not found.
	 */
	public static int getResByName(String name, String type) {
		return App.instance().getResources()
				.getIdentifier(name, type, App.instance().getPackageName());
	}

	/**
	 * Order matters: an exact entry wins, then any enum uses the Enum entry, and everything else
	 * logs a warning and uses the Object entry. For example, FeatureType with no entry gets the
	 * Enum converter, and Erf gets the Object one. The raw map makes the returned type parameter
	 * unchecked for the fallbacks.
	 */
	public static <T> TypeConverter<T> getConverter(Class<T> clazz) {
		TypeConverter ret;

		if (converterMap.containsKey(clazz)) {
			ret = converterMap.get(clazz);
		} else if (clazz.isEnum()) {
			ret = converterMap.get(Enum.class);
		} else {
			App.warn(null, "no converter availible for %s !! using default ", clazz.getName());
			ret = converterMap.get(Object.class);
		}
		return ret;
	}

	/**
	 * Picks a converter per call from the runtime class of the item, so a list mixing contacts,
	 * tags and enums labels each with its own converter. The outer Object type accepts everything
	 * after unwrapping a Selectable, and null still yields "".
	 */
	public static TextConverter getUberTextConverter() {
		return new TypeConverter<Object>(Object.class) {
			@Override
			protected String getString(Object o) {
				return getConverter(o.getClass()).toString(o);
			}
		};
	}

	public static DataSourceAdapter<Selectable> createTagGroupDataSource(Map<TagType, ArrayList<Tag>> typeTags,
	                                                                     ArrayList<Integer> descriptionTagIds,
	                                                                     CheckBoxListView cblist) {
		// LinkedHashMap keeps groups in the iteration order of typeTags; if two tag types reduce
		// to the same header, put replaces the earlier group with the later one.
		Map<String, ArrayList<Selectable>> groups = new LinkedHashMap<String, ArrayList<Selectable>>();
		for (Map.Entry<TagType, ArrayList<Tag>> entry : typeTags.entrySet()) {
			ArrayList<Selectable> results = new ArrayList<Selectable>();
			for (Tag tag : entry.getValue()) {
				results.add(
						new Selectable(tag, descriptionTagIds.contains(tag.Id), tag.Description));
			}
			// The header is the TagType name with "Descriptive" removed, then passed through
			// StringUtils.convert.
			groups.put(StringUtils.convert(entry.getKey().name().replace("Descriptive", "")), results);

		}

		// The same check-box list is passed for both of the adapter's list roles; headers use the
		// listitem_header layout.
		return new SimpleGroupedAdapter<Selectable>(groups, cblist, cblist, R.layout.listitem_header);
	}

	/**
	 * Initial selection comes from the converter: IsChecked for branches and sharing groups,
	 * unselected for the other types.
	 */
	public static <T> ArrayList<Selectable> toSelectable(ArrayList<T> items, Class<T> type) {
		ArrayList<Selectable> results = new ArrayList<Selectable>();

		Selectable.Convert converter = getConverter(type);
		for (T item : items) {
			results.add(converter.convert(item));
		}
		return results;

	}

	/**
	 * Same conversion, but the selected state is replaced by whether the item is in selected,
	 * using equals via contains, so cost grows with the product of both list sizes.
	 */
	public static <T> ArrayList<Selectable> toSelectable(ArrayList<T> items, ArrayList<T> selected,
	                                                     Class<T> type) {
		ArrayList<Selectable> results = new ArrayList<Selectable>();

		Selectable.Convert<T> converter = getConverter(type);
		for (T item : items) {
			Selectable s = converter.convert(item);
			s.setSelected(selected.contains(item));
			results.add(s);
		}
		return results;

	}

	/**
	 * Returns label/value rows: property type and deeds office are always first, then the fields
	 * of the subtype named by PropertyType. Each cast relies on desc's runtime class matching that
	 * value. A type with no case yields only the two common rows, and a null PropertyType throws
	 * in the switch.
	 */
	public static ArrayList<Pair<String, String>> getDeedsOfficeDescriptionDisplayFields(
			DeedsOfficeDescription desc) {
		ArrayList<Pair<String, String>> fields = new ArrayList<Pair<String, String>>();

		fields.add(new Pair<String, String>("Property Type", StringUtils.convert(desc.PropertyType)));
		fields.add(new Pair<String, String>("Deeds Office", StringUtils.convert(desc.DeedsOffice)));

		switch (desc.PropertyType) {
			case AgriculturalHolding:
				AgriculturalHolding ah = (AgriculturalHolding) desc;
				fields.add(new Pair<String, String>("Holding Name", ah.HoldingName));
				fields.add(new Pair<String, String>("Holding Number", ah.HoldingNumber));
				fields.add(new Pair<String, String>("Portion", ah.Portion));
				break;
			case Erf:
				Erf erf = (Erf) desc;
				fields.add(new Pair<String, String>("Erf", erf.ErfNumber));
				fields.add(new Pair<String, String>("Portion", erf.Portion));
				fields.add(new Pair<String, String>("Township", erf.Township));
				break;
			case Farm:
				Farm farm = (Farm) desc;
				fields.add(new Pair<String, String>("Farm Name", farm.FarmName));
				fields.add(new Pair<String, String>("Farm Number", farm.FarmNumber));
				fields.add(new Pair<String, String>("Portion", farm.Portion));
				fields.add(new Pair<String, String>("Registration Division", farm.RegistrationDivision));
				break;
			case SectionalSchemeUnit:
				SectionalSchemeUnit ss = (SectionalSchemeUnit) desc;
				fields.add(new Pair<String, String>("Scheme Name", ss.SchemeName));
				fields.add(new Pair<String, String>("Scheme #", ss.SchemeNumber));
				fields.add(new Pair<String, String>("Scheme Year", StringUtils.convert(ss.SchemeYear)));
				fields.add(new Pair<String, String>("Unit Number", ss.UnitNumber));
				break;
		}

		return fields;
	}

	/**
	 * Individuals copy first and last name, and the LastName sort gives "Smith John" where any
	 * other sort gives "John Smith". For a legal entity, FirstName and DisplayName both become the
	 * company name and LastName keeps its old value. Numbers must not be null.
	 */
	public static void updateContactSummaryFromContact(ContactSummary summary, Contact contact,
	                                                   ContactSearchCriteriaSortField sort) {
		if (contact.IsIndividual) {
			summary.FirstName = contact.Individual.FirstName;
			summary.LastName = contact.Individual.LastName;

			if (sort == ContactSearchCriteriaSortField.LastName) {
				summary.DisplayName = contact.Individual.LastName + " " + contact.Individual.FirstName;
			} else {
				summary.DisplayName = contact.Individual.FirstName + " " + contact.Individual.LastName;
			}

		} else {
			summary.FirstName = summary.DisplayName = contact.LegalEntity.CompanyName;
		}

		if (contact.Numbers.size() > 0) {
			// Only the first number is copied; with no numbers, the summary keeps its previous
			// CellNum.
			summary.CellNum = contact.Numbers.get(0).Number;
		}

		summary.ImageGuid = contact.ImageGuid;
		summary.Email = contact.Email;

	}

	/**
	 * Each error gets a TextView from the validation_error layout in a vertical list, inside a
	 * modal with a single "ok" button and no callback.
	 */
	public static void showValidationDialog(Context context, String title,
	                                        ArrayList<ValidationError> mandateValidationErrors) {
		LinearLayoutList<ValidationError> errorList = new LinearLayoutList<ValidationError>(context) {

			@Override
			public View getView(final ValidationError item, int index) {
				TextView v = (TextView) inflate(R.layout.validation_error);
				// Message words are spaced out and then lower-cased with Locale.ENGLISH, so the
				// device locale cannot change the casing rules.
				v.setText(StringUtils.spacePascalCase(item.Message).toLowerCase(Locale.ENGLISH));
				return v;
			}
		};
		errorList.setOrientation(LinearLayout.VERTICAL);

		errorList.setDataSource(mandateValidationErrors);
		DialogUtils.showModal(context, title, errorList, null, "ok", null, null);
	}

	/**
	 * ContactId is set here because updateContactSummaryFromContact never copies the id.
	 */
	public static ContactSummary createContactsummaryFromContact(Contact individ,
	                                                             ContactSearchCriteriaSortField sort) {
		ContactSummary sum = new ContactSummary();
		sum.ContactId = individ.Id;
		updateContactSummaryFromContact(sum, individ, sort);
		return sum;

	}

	public static MandateSummary createMandateSummaryFromMandate(Mandate mandate) {
		MandateSummary sum = new MandateSummary();
		sum.MandateId = mandate.MandateId;

		updateMandateSummaryFromMandate(sum, mandate);

		return sum;
	}

	/**
	 * Copies display fields from the full mandate; Features, Images and Suburb must be non-null.
	 * Bedroom and bathroom counts can be fractional, e.g. 2.5.
	 */
	public static void updateMandateSummaryFromMandate(MandateSummary sum, Mandate mandate) {

		sum.AgencyName = mandate.AgencyName;
		sum.Bathrooms = bathroomCount(mandate);
		sum.Bedrooms = bedroomCount(mandate);
		if (mandate.Images.size() > 0) {
			// Only the first image is used; with no images, the summary keeps its previous
			// ImageGuid.
			sum.ImageGuid = mandate.Images.get(0).ImageGuid;
		}

		sum.ListPrice = mandate.ListPrice;
		sum.MandateId = mandate.MandateId;
		sum.MandateType = mandate.MandateType;
		sum.PropertyType = mandate.PropertyType;
		sum.StreetAddress = mandate.StreetAddress;
		sum.SignedDate = mandate.SignedDate;
		sum.Suburb = mandate.Suburb.SuburbName;
	}

	/**
	 * The double from featureCount is autoboxed to Double.
	 */
	public static Double bedroomCount(Mandate mandate) {
		return featureCount(mandate, FeatureType.Bedroom);
	}

	public static Double bathroomCount(Mandate mandate) {
		return featureCount(mandate, FeatureType.Bathroom);
	}

	/**
	 * The cast is exact because, outside bedrooms and bathrooms, each matching feature adds
	 * exactly 1.
	 */
	public static int garagesCount(Mandate mandate) {
		return (int) featureCount(mandate, FeatureType.Garage);
	}

	public static int parkingCount(Mandate mandate) {
		return (int) featureCount(mandate, FeatureType.Parking);
	}

	public static double featureCount(Mandate mandate, FeatureType type) {
		return featureCount(mandate.Features, type);
	}

	/**
	 * Sums the features of one type, or of all features when type is null; in that case each
	 * feature adds 1, because the bedroom/bathroom branch is never taken. For example, bedrooms
	 * marked One, One and Half give 2.5, and a bedroom with any other FeatureCount adds 0.
	 */
	public static double featureCount(List<MandateFeature> features, FeatureType type) {
		double count = 0;
		for (MandateFeature feat : features) {

			// skip if of the wrong feature type
			if (type != null && feat.FeatureType != type) {
				continue;
			}
			// beds and batrooms should only be counted if half/one
			if (type == FeatureType.Bedroom || type == FeatureType.Bathroom) {
				if (feat.FeatureCount == FeatureCount.Half) {
					count += 0.5;
				} else if (feat.FeatureCount == FeatureCount.One) {
					count += 1;
				}
			} else {
				count += 1;
			}

		}
		return count;
	}


	/**
	 * Sorts a copy oldest first by Date and leaves the input list's order unchanged; Arrays.sort
	 * on objects is stable, so notes with equal dates keep their relative order. A null Date
	 * throws.
	 */
	public static ArrayList<Note> sortNotes(ArrayList<Note> notes) {
		Note[] n = notes.toArray(new Note[0]);
		Arrays.sort(n, 0, n.length, new Comparator<Note>() {
			@Override
			public int compare(Note lhs, Note rhs) {
				return lhs.Date.compareTo(rhs.Date);
			}
		});
		return ArrayUtils.toList(n);
	}

	/**
	 * Always "first last" for individuals, regardless of any sort setting, unlike
	 * updateContactSummaryFromContact.
	 */
	public static String getContactDisplayName(Contact contact) {
		return contact.IsIndividual ? (contact.Individual.FirstName + " " + contact.Individual.LastName)
				: contact.LegalEntity.CompanyName;
	}

	/**
	 * The callback receives the user's choice between "Leave" and "Cancel".
	 */
	public static void showUnsavedChangesDialog(Context context, DialogUtils.DialogCallback cb) {
		DialogUtils.showModal(context, "Unsaved Changes",
				"Any changes made to the current item will be lost. Would you like to continue?", cb, "Leave",
				"Cancel", null);
	}

	/**
	 * Agricultural holdings and farms map to Farm, sectional units to Apartment, and erven and any
	 * other value to House; a null argument throws in the switch.
	 */
	public static PropertyType convertPropertyType(DeedsOfficePropertyType propertyType) {
		PropertyType type;
		switch (propertyType) {
			case AgriculturalHolding:
			case Farm:
				type = PropertyType.Farm;
				break;
			case Erf:
				type = PropertyType.House;
				break;
			case SectionalSchemeUnit:
				type = PropertyType.Apartment;
				break;
			default:
				type = PropertyType.House;
				break;

		}
		return type;
	}

	/**
	 * Sorts a copy by display name, ignoring case, and returns a new list with the input
	 * untouched; a null DisplayName throws.
	 */
	public static ArrayList<AgentSummary> sortAgents(ArrayList<AgentSummary> agents) {
		AgentSummary[] array = agents.toArray(new AgentSummary[0]);
		Arrays.sort(array, new Comparator<AgentSummary>() {
			@Override
			public int compare(final AgentSummary lhs, final AgentSummary rhs) {
				return lhs.DisplayName.compareToIgnoreCase(rhs.DisplayName);
			}
		});

		return new ArrayList<AgentSummary>(Arrays.asList(array));
	}

	public static ArrayList<ContactSummary> sortContacts(ArrayList<ContactSummary> contacts) {
		ContactSummary[] array = contacts.toArray(new ContactSummary[0]);
		Arrays.sort(array, new Comparator<ContactSummary>() {
			@Override
			public int compare(final ContactSummary lhs, final ContactSummary rhs) {
				return lhs.DisplayName.compareToIgnoreCase(rhs.DisplayName);
			}
		});

		return new ArrayList<ContactSummary>(Arrays.asList(array));
	}


	/**
	 * Unlike sortAgents and sortContacts, this sorts the given list in place and returns the same
	 * instance.
	 */
	public static ArrayList<AssociatedAgent> sortAssociatedAgents(ArrayList<AssociatedAgent> associatedAgents) {

		Collections.sort(associatedAgents, new Comparator<AssociatedAgent>() {

			@Override
			public int compare(final AssociatedAgent lhs, final AssociatedAgent rhs) {

				return lhs.Agent.DisplayName.compareToIgnoreCase(rhs.Agent.DisplayName);
			}
		});

		return associatedAgents;

	}

	/**
	 * The property count is the number of mandates, and the first image is the head of
	 * FirstImages, or null.
	 */
	public static ShowcaseSummary createShowcaseSummaryFromShowcase(Showcase showcase) {
		return new ShowcaseSummary(showcase.Id, showcase.Name, showcase.Mandates.size(), showcase.Active
				, first(showcase.FirstImages));
	}

	/**
	 * Returns null for both a null and an empty list, so callers never index an empty list.
	 */
	private static <T> T first(ArrayList<T> list) {
		return list == null || list.size() == 0 ? null : list.get(0);
	}

	public static void updateShowcaseSummaryFromShowcase(ShowcaseSummary summ, Showcase showcase) {
		summ.Active = showcase.Active;
		summ.FirstImage = first(showcase.FirstImages);
		summ.Id = showcase.Id;
		summ.Name = showcase.Name;
		summ.PropertyCount = showcase.Mandates.size();
	}

	/**
	 * Returns the constant's name, or the given fallback when val is null.
	 */
	public static String nullableEnumbName(Enum val, String name) {
		return val != null ? val.name() : name;
	}

	/**
	 * Text rule: null or empty shows "", one agent shows that agent's name, and n agents show the
	 * first name plus "(+n-1)", e.g. three agents give "Name (+2)". The anchor only gives link
	 * styling; clicks are handled by the listener, which is attached even for null, where clicking
	 * does nothing.
	 */
	public static void agentsDisplayText(final TextView textView, final ArrayList<AgentSummary> agents) {
		if (agents == null) {
			textView.setText("");
		} else if (agents.size() == 1) {
			textView.setText(Html.fromHtml(String.format("<a href='#'>%s</a>", agents.get(0).DisplayName)));
		} else if (agents.size() > 1) {
			textView.setText(Html.fromHtml(String.format("<a href='#'>%s (+%s)</a> ", agents.get(0).DisplayName, agents
					.size() - 1)));
		} else {
			textView.setText("");
		}
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (agents != null && agents.size() > 0) {
					if (agents.size() == 1) {

						// With one agent, the popup shows that agent's contact tile inside a
						// scroll view.
						ContactTile tile = new ContactTile(textView.getContext(), (ContactSummary) agents.get(0));
						ScrollView scroller = new ScrollView(textView.getContext());
						scroller.addView(tile.getView());
						PopupUtils.showPopup(v, scroller);
					} else {
						LinearLayoutList<AgentSummary> list = new LinearLayoutList<AgentSummary>(textView
								.getContext()) {

							@Override
							public View getView(AgentSummary item, int index) {
								ContactTile tile = new ContactTile(getContext(), item);
								return tile.getView();
							}
						};
						// The analytics event is sent only when the list of several agents is
						// opened.
						Analytics.track(Analytics.PROPERTIES_CATEGORY, "ViewAgents");
						list.setOrientation(LinearLayout.VERTICAL);
						list.setBackgroundColor(Color.WHITE);
						// The white background and the 120dp minimum width keep the popup
						// readable; fillViewport lets the list fill the scroll view's height.
						list.setMinimumWidth(Units.dp(120));
						list.setDataSource(agents);
						ScrollView scroller = new ScrollView(list.getContext());
						scroller.setFillViewport(true);
						scroller.addView(list);

						PopupUtils.showPopup(v, scroller);
					}
				}
			}
		});

	}

	/**
	 * associatedAgents must be non-null because the conversion iterates it; an empty list shows
	 * "".
	 */
	public static void associatedAgentsDisplayText(final TextView textView,
	                                               final ArrayList<AssociatedAgent> associatedAgents) {
		ArrayList<AgentSummary> agents = associatedAgentsToAgentList(associatedAgents);
		agentsDisplayText(textView, agents);

	}

	/**
	 * Keeps order and duplicates, one entry for each associated agent.
	 */
	public static ArrayList<AgentSummary> associatedAgentsToAgentList(
			final ArrayList<AssociatedAgent> associatedAgents) {
		ArrayList<AgentSummary> agents = new ArrayList<AgentSummary>();
		for (AssociatedAgent associatedAgent : associatedAgents) {
			agents.add(associatedAgent.Agent);
		}
		return agents;
	}

	/**
	 * The service call fetches a search URL for the criteria; success opens it with ACTION_VIEW.
	 * Failures while starting the viewer, such as no app to handle the URL, are logged and shown
	 * as a toast instead of being thrown.
	 */
	public static void searchP24(final CybebexActivity activity, final MandateSearchCriteria criteria, String label) {
		Analytics.track("General", "SearchP24", label);

		LiteSvc.call(new LiteSvc.LiteCall(activity) {

			// Carries the URL from execute to success within this call object.
			private String url;

			@Override
			public void execute(final LiteClient client) throws Throwable {
				url = client.GetProperty24SearchUrl(criteria);
			}

			@Override
			public void success() {
				// The base success runs before the URL is opened.
				super.success();
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(myIntent);
				} catch (Throwable t) {
					App.error(t);
					App.toast("searching property24 failed");
				}
			}
		});
	}

	/**
	 * Copies by serializing to text with the app serializer and deserializing it again; any
	 * failure is logged and null is returned, so callers must handle null.
	 */
	public static <T> T clone(T obj, Class<T> clazz) {
		T o = null;
		try {
			String xml = App.instance().serialize(obj, clazz);
			o = App.instance().deserialize(xml, clazz);
		} catch (Throwable e) {
			App.error(e);
		}
		return o;
	}

	public static File createImageFile(Context ctx) throws java.io.IOException {
		// Checks if external storage is available for read and write
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			// to know is we can
			// neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		// The availability flags are only logged; file creation below is attempted whatever the
		// storage state.
		App.debug("createImageFile", "mExternalStorageAvailable: %s    mExternalStorageWriteable:%s",
				mExternalStorageAvailable, mExternalStorageWriteable);

		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The prefix is "bririnex_" plus a second-resolution timestamp; createTempFile adds a
		// unique part and ".jpeg", so two calls in the same second still get distinct files.
		String imageFileName = "bririnex_" + timeStamp + "_";

		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"BririNex");
		File image;
		try {
			if (!dir.exists()) {
				// The mkdirs result is not checked; a directory that cannot be made surfaces as
				// the IOException from createTempFile.
				dir.mkdirs();
			}
			image = File.createTempFile(imageFileName, /* prefix */
					".jpeg", /* suffix */
					dir);
		} catch (IOException e) {
			App.debug("createImageFile", "failed to create temp file: %s/%s", dir.toString(), imageFileName);
			App.toast("failed to create temp file: %s/%s", dir.toString(), imageFileName);
			// The IOException is rethrown after logging and the toast, so callers still see the
			// failure.
			throw e;
		}

		return image;
	}

	/**
	 * Returns the absolute path of the file the camera is told to write, or null if the file could
	 * not be created. The caller must keep this path, because it is what
	 * getPathImageChooserIntentResponse falls back to. The path is set only after the activity
	 * start succeeds.
	 */
	public static String takePicture(FragmentActivity activity, int CAMERA_REQUEST) {

		String currentCameraFile = null;
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = createImageFile(activity);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			activity.startActivityForResult(intent, CAMERA_REQUEST);
			currentCameraFile = f.getAbsolutePath();
		} catch (IOException e) {
			App.error(e);
			App.toast("taking a piture failed");
		}

		return currentCameraFile;
	}

	/**
	 * Builds one explicit capture intent for each camera activity found, each pointing
	 * EXTRA_OUTPUT at the same file. The gallery GET_CONTENT intent becomes the chooser's main
	 * target, and the camera intents are added as extra initial choices.
	 */
	public static Intent createImageChooserIntent(Context ctx, File cameraOutput) {

		// Camera apps that can write to the given output file.

		final List<Intent> cameraIntents = new ArrayList<Intent>();
		final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		final PackageManager packageManager = ctx.getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
		for (ResolveInfo res : listCam) {
			final String packageName = res.activityInfo.packageName;
			final Intent intent = new Intent(captureIntent);
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			intent.setPackage(packageName);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutput));
			cameraIntents.add(intent);
		}

		// Filesystem.
		final Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

		// Chooser of filesystem options.
		final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select an image");

		// Add the camera options.
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
				cameraIntents.toArray(new Parcelable[0]));
		return chooserIntent;
	}

	/**
	 * A result carrying a data Uri is treated as a gallery pick and resolved to a file path
	 * through the MediaStore DATA column. Without one, the camera is assumed to have written the
	 * file, and currentCameraFile is returned. data must be non-null.
	 */
	public static String getPathImageChooserIntentResponse(Activity ctx, Intent data,
	                                                       String currentCameraFile) {

		String path = currentCameraFile;

		if (data.getData() != null) {
			String[] projection = {MediaStore.Images.Media.DATA};

			Cursor cursor = ctx.managedQuery(data.getData(), projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			path = cursor.getString(column_index);
		}
		return path;
	}

	/**
	 * A new showcase is active, shows its address, has empty contact, image and mandate lists, and
	 * is named with the short-formatted creation time.
	 */
	public static Showcase createShowcase() {
		Showcase showcase = new Showcase();
		showcase.Active = true;
		showcase.Contacts = new ArrayList<>();
		showcase.DateCreated = Calendar.getInstance().getTime();
		showcase.DateUpdated = Calendar.getInstance().getTime();
		showcase.FirstImages = new ArrayList<>();
		showcase.DisplayAddress = true;
		showcase.Name = Formats.shortDate(showcase.DateCreated);
		showcase.Mandates = new ArrayList<>();
		return showcase;
	}
}
