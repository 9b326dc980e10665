/*
 * Gathers the content URIs and column arrays for three tables, events, inputs and actions, each
 * built from one shared authority string, so a query pairs a nested class's CONTENT_URI with its
 * PROJECTION.
 */
package com.almevex.plugin.resource;

import android.net.Uri;

/**
 * The host's plug-in tables (content://blocco.plugin.data). Each PROJECTION is in the column
 * order that BloccoPluginManager reads by index.
 */
public final class Plugins {
	public static final String AUTHORITY = "blocco.plugin.data";

	public static final class Event {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/events");
		public static final String[] PROJECTION = { "pid", "name", "package", "activity",
				"service", "intro", "url", "outputFormat", "type", "devID", "versionName",
				"shareUiXml", "selectTime", "formatVersion" };
	}

	public static final class Input {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/inputs");
		/**
		 * The inputs table differs from the other two: its package column is named pkgname, and it
		 * adds process, command, informat, outformat and invoke.
		 */
		public static final String[] PROJECTION = { "pid", "name", "pkgname", "pname",
				"process", "activity", "service", "command", "informat", "outformat", "invoke",
				"devID", "versionName", "shareUiXml", "formatVersion" };
	}

	public static final class Action {
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/actions");
		public static final String[] PROJECTION = { "pid", "name", "package", "activity",
				"receiver", "intro", "url", "type", "devID", "versionName", "shareUiXml",
				"selectTime", "formatVersion" };
	}
}
