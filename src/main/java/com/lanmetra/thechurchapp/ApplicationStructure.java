/*
 * Parses the structure XML into app-wide settings and a list of navigation tabs, kept in one
 * shared instance. parseStructure registers android.sax listeners, each holding this object, that
 * write header values straight into its package-private fields as each element closes. Values for
 * a tab go into the nav* scratch fields and become a list entry, then are reset, when that tab
 * element ends. Callers read the outcome through hasError, hasNavItems and getNavItems after
 * parseStructure returns.
 */
package com.lanmetra.thechurchapp;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class ApplicationStructure {

	// Singleton stuff
	private static ApplicationStructure instance;
	/**
	 * Set by each parseStructure call: true when the parse threw, false when it completed.
	 */
	private boolean parseFailed;

	/**
	 * Lazily creates an empty instance under the class lock; until one is parsed or installed
	 * through setInstance, its nav list is null.
	 */
	public static ApplicationStructure getInstance() {
		synchronized (ApplicationStructure.class) {
			if (instance == null)
				instance = new ApplicationStructure();
		}
		return instance;
	}

	/**
	 * Replaces the shared instance, for example with a freshly parsed one; code already holding
	 * the old reference keeps using it.
	 */
	public static void setInstance(ApplicationStructure newInstance) {
		synchronized (ApplicationStructure.class) {
			instance = newInstance;
		}
	}

	// Fields (global)
	boolean debugMode = false;
	String theme;
	URL offlineArtUrl;
	String colorHex;
	double red;
	double green;
	double blue;
	/**
	 * Holds the HandlerHolder entries added by NavItemEndListener, in the order their tab elements
	 * appear.
	 */
	List navItems;

	// Fields (navigation items)
	String navHandlerName = null;
	/**
	 * Scratch values for the tab being parsed right now; the tab child listeners fill them and
	 * they are nulled again at the end of every tab.
	 */
	String navName = null;
	String navIcon = null;
	String navUrl = null;

	public void parseStructure(String structureXml) {
		/*************************************************************
		 * Main stuff
		 ************************************************************/
		RootElement root = new RootElement("structure");
		Element header = root.getChild("header");
		// requireChild makes the parse fail when the root has no tabs element, and the tab line
		// below does the same when tabs has no tab; header and its children may be absent.
		Element tabs = root.requireChild("tabs");

		/*************************************************************
		 * Header
		 ************************************************************/
		Element color = header.getChild("color");
		Element tab = tabs.requireChild("tab");

		// A new list on every call, so parsing twice never appends to an earlier result.
		navItems = new ArrayList();

		// App header
		header.getChild("debug").setEndTextElementListener(new DebugElementListener(this));
		header.getChild("theme").setEndTextElementListener(new ThemeListener(this));
		header.getChild("offlineart").setEndTextElementListener(new OfflineArtListener(this));

		// App color
		header.getChild("color").getChild("hex").setEndTextElementListener(new ColorHexListener(this));
		color.getChild("red").setEndTextElementListener(new RedListener(this));
		color.getChild("green").setEndTextElementListener(new GreenListener(this));
		color.getChild("blue").setEndTextElementListener(new BlueListener(this));

		/*************************************************************
		 * Nav items
		 ************************************************************/
		tab.getChild("name").setEndTextElementListener(new NavNameListener(this));
		tab.getChild("icon").setEndTextElementListener(new NavIconListener(this));

		tab.getChild("handlerandroid").setEndTextElementListener(new HandlerAndroidListener(this));
		tab.getChild("handler").setEndTextElementListener(new HandlerListener(this));
		tab.getChild("linkandroid").setEndTextElementListener(new LinkAndroidListener(this));
		tab.getChild("url").setEndTextElementListener(new UrlListener(this));

		// Create a tab when it's done
		tab.setEndElementListener(new NavItemEndListener(this));

		/*************************************************************
		 * Do parse
		 ************************************************************/
		try {
			// The listeners fire during this call, so all fields are filled once it returns; any
			// exception, including a missing required element, lands in the catch below.
			Xml.parse(structureXml, root.getContentHandler());

			Log.i("ApplicationStructure", "Parsed");
			parseFailed = false;
		} catch (Exception e) {
			Log.e("ApplicationStructure", "Problem parsing InputStream", e);
			// Fields set before the failure keep their values, so callers check hasError before
			// trusting them.
			parseFailed = true;
		}
	}

	public boolean hasError() {
		return parseFailed;
	}

	/**
	 * False both when nothing has been parsed (null list) and when no tab produced a usable item.
	 */
	public boolean hasNavItems() {
		return (navItems != null && navItems.size() > 0);
	}

	/**
	 * After this, hasNavItems is false, which makes MainActivity fetch and parse the structure
	 * again the next time it is created.
	 */
	public void clearNavItems() {
		navItems = null;
	}

	public List getNavItems() {
		return navItems;
	}
}
