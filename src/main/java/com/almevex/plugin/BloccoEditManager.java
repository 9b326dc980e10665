/*
 * Converts plug-in settings between XML formats and keeps the last parsed edit state.
 * createEditCommand parses a list of input elements and rewrites each one as a TEXT, INPUT or
 * PROCESS block inside EDIT. setEdit works the other way: it loads either an event-setting command
 * through BloccoEventManager or an EDIT document through parseEditCommand into the hasharray and
 * saveDataList fields. getCommand and getBloccoSavaData read those fields, so setEdit must run
 * first. Each parser swaps "&" for a placeholder before parsing and restores it in names and text,
 * so a bare ampersand does not stop the parser.
 */
package com.almevex.plugin;

import android.content.Intent;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BloccoEditManager {
	
	/**
	 * Every Log call in the class uses this tag.
	 */
	private static final String TAG = "BLOCCO_EDIT_MANAGER";
	private static final String CLASS = "BloccoEditManager";
	private static final boolean DEBUG = false;
	 
	
	/**
	 * Convert input command to the internal edit format
	 */
	public String createEditCommand(String cmd){
		
		// 変数定義
		StringBuilder newCommand = new StringBuilder(256);
		ArrayList<Hashtable<String, String>> inputList = null;
		
		// 入力文字列のパース
		try {
			// Parse errors after setInput are logged inside parseInputCommand, which then returns
			// the entries finished so far, so the output can hold fewer entries than the input.
			inputList = parseInputCommand(cmd);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		
		// <EDIT>
		newCommand.append("<EDIT>");
		
		// <TEXT> | <INPUT> |<PROCESS>
		for (int index=0; index<inputList.size(); index++) {
			// name
			String key = inputList.get(index).get("name");
			
			// Type
			String type = inputList.get(index).get("type");
			
			// Types are compared as strings: "1" writes a TEXT block, "2" an INPUT block and "3" a
			// PROCESS block; an entry with any other type writes nothing.
			if(type.equals(Integer.toString(BloccoBaseManager.PLUGIN_TYPE_TEXT))) {
				// <TEXT>				
				String value = inputList.get(index).get("value");
				
				// TEXT blocks carry only name and value; the "0" defaults the parser puts in pid,
				// processId and command are not written.
				if(value == null) {
					// 未入力の場合
					value = "";
				} 
				
				// Create a command
				newCommand.append("<TEXT>");
				// Names and values are appended exactly as parsed, with "&" already restored and
				// no XML escaping; the parsers in this class swap "&" again before reading.
				newCommand.append("<NAME>");
				newCommand.append(key);
				newCommand.append("</NAME>");
				newCommand.append("<value>");
				newCommand.append(value);
				newCommand.append("</value>");
				newCommand.append("</TEXT>");				
			} else if(type.equals(Integer.toString(BloccoBaseManager.PLUGIN_TYPE_INPUT))) {
				// <INPUT>
				
				String command = "";
				try {
					// A missing command key makes get return null rather than throw, and
					// StringBuilder appends a null String as the text null.
					command = inputList.get(index).get("command");
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				
				String value = inputList.get(index).get("value");								
				if(value == null) {
					value = ""; // 未入力かOutputを保持
				}
				
				// Create a command(INPUT)
				newCommand.append("<INPUT>");
				
				// name
				newCommand.append("<NAME>");
				newCommand.append(key);
				newCommand.append("</NAME>");
				
				// pid
				newCommand.append("<pid>");
				// For a type 2 entry without a pid element, get returns null and the text null is
				// appended; the same holds for processId.
				newCommand.append(inputList.get(index).get("pid"));
				newCommand.append("</pid>");
				
				// processId
				newCommand.append("<processId>");
				newCommand.append(inputList.get(index).get("processId"));
				newCommand.append("</processId>");
				
				// value
				newCommand.append("<value>");
				newCommand.append(value);
				newCommand.append("</value>");
				
				// command
				newCommand.append("<command>");
				newCommand.append(command);
				newCommand.append("</command>");
				
				newCommand.append("</INPUT>");
			} else if(type.equals(Integer.toString(BloccoBaseManager.PLUGIN_TYPE_PROCESS))) {
				// The PROCESS block has the same children in the same order as INPUT; only the
				// wrapping tag differs.
				String command = "";
				try {
					command = inputList.get(index).get("command");
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				
				String value = inputList.get(index).get("value");								
				if(value == null) {
					value = ""; // 未入力かOutputを保持
				}
				
				// Create a command(PROCESS)
				newCommand.append("<PROCESS>");
				
				// name
				newCommand.append("<NAME>");
				newCommand.append(key);
				newCommand.append("</NAME>");
				
				// pid
				newCommand.append("<pid>");
				newCommand.append(inputList.get(index).get("pid"));
				newCommand.append("</pid>");
				
				// processId
				newCommand.append("<processId>");
				newCommand.append(inputList.get(index).get("processId"));
				newCommand.append("</processId>");
				
				// value
				newCommand.append("<value>");
				newCommand.append(value);
				newCommand.append("</value>");
				
				// command
				newCommand.append("<command>");
				newCommand.append(command);
				newCommand.append("</command>");
				
				newCommand.append("</PROCESS>");
			}
		}
		
		// </EDIT>
		newCommand.append("</EDIT>");
		
		// For example, output containing input type="1" name="A" with value x becomes
		// <EDIT><TEXT><NAME>A</NAME><value>x</value></TEXT></EDIT>.
		return newCommand.toString();
	}
	
	/**
	 *  It parses the output information and returns it
	 */
	private ArrayList<Hashtable<String, String>> parseInputCommand(String xml) throws XmlPullParserException {
		
		/**
		 * When the ampersand is not to be escaped in XML, the ampersand is replaced by "0amp0".
		 */
		String s = xml.replaceAll("&", "0amp0");
		
		// XML parser
		XmlPullParser xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(new StringReader(s));
	    
	    ArrayList<Hashtable<String,String>> list = new ArrayList<Hashtable<String, String>>();
	    // This local map shadows the hasharray field, so parsing here never changes what
	    // getCommand returns.
	    Hashtable<String,String> hasharray = null;
	    
		int   eventType;
		String tmpValue = "";
		
		try {
			eventType = xmlPullParser.getEventType();
			
			while( eventType != XmlPullParser.END_DOCUMENT) {

				switch(eventType) {
				case XmlPullParser.START_DOCUMENT :
					break;

				case XmlPullParser.START_TAG :
					// Each element starts with no text, so an empty one reads as "".
					tmpValue = "";
					// Attributes are read by position, first type then name, so their order
					// matters and their names are not checked.
					if(xmlPullParser.getName().equals("output")) {
						
					} else if (xmlPullParser.getName().equals("input")) {
						hasharray = new Hashtable<String, String>();
						hasharray.put("type", xmlPullParser.getAttributeValue(0));
						hasharray.put("name", xmlPullParser.getAttributeValue(1).replaceAll("0amp0", "&"));
						// Type "1" entries get "0" for pid, processId and command up front,
						// because their elements carry only a value.
						if(xmlPullParser.getAttributeValue(0).equals(Integer.toString(BloccoBaseManager.PLUGIN_TYPE_TEXT))) {
							hasharray.put("pid", "0");
							hasharray.put("processId", "0");
							hasharray.put("command", "0");
						}
					} 
					break;

				case XmlPullParser.TEXT :
					Log.i(TAG, "Text=" + xmlPullParser.getText());
					// Only the most recent text event is kept, so the text just before an end tag
					// is what gets stored.
					tmpValue = xmlPullParser.getText().replaceAll("0amp0", "&");
					break;

				case XmlPullParser.END_TAG :
					if (xmlPullParser.getName().equals("output")) {
					} else if (xmlPullParser.getName().equals("input")) {
						// Each closing input appends the finished map in document order and starts
						// a fresh one for the next entry.
						list.add(hasharray);
						hasharray = new Hashtable<String, String>();
					} else if(xmlPullParser.getName().equals("pid")) {
						// Child elements store their text in the current map under the tag name;
						// other tags are only logged.
						hasharray.put("pid", tmpValue);	
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("processId")) {
						hasharray.put("processId", tmpValue);	
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("value")) {
						hasharray.put("value", tmpValue);	
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("command")) {
						hasharray.put("command", tmpValue);	
						tmpValue = "";
					}
					Log.i(TAG, xmlPullParser.getName() + "=" + tmpValue);
					break;
				}
				eventType = xmlPullParser.next();
			}   
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.i(TAG, "error: " + e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "error: " + e);
		}
		
		// An input with no input elements yields an empty list.
		return list;
	}

	/**
	 * Maps TEXT names to values; either branch of setEdit replaces it.
	 */
	private Hashtable<String, String> hasharray;
	
	/**
	 * Maps INPUT and PROCESS names to their saved data; only parseEditCommand replaces it.
	 */
	private Hashtable<String, BloccoSaveData> saveDataList;
	
	public BloccoSaveData getBloccoSavaData(String name) {
		BloccoSaveData bsd = new BloccoSaveData();
		// The object created on the line above is replaced by this lookup.
		bsd = saveDataList.get(name);
		
		// A name with no INPUT or PROCESS entry gets a new object holding only the TEXT value
		// stored for that name.
		if(bsd == null) {
			bsd = new BloccoSaveData();
			bsd.setValue(getCommand(name));
		}
		return bsd;
	}
	
	public String getCommand(String key) {
		return hasharray.get(key);
	}
	
	/**
	 *  It parses the editing information passed in the intent.
	 */
	public void setEdit(Intent intent) {
		
		// The event-setting action stores BloccoEventManager.pasrseCommand's result as hasharray
		// and leaves saveDataList as it was; every other action parses the EDIT extra as EDIT XML.
		if (intent.getAction().equals(BloccoBaseManager.BLOCCO_ACTION_EVENT_SETTING)) {
			String command = intent.getStringExtra("EDIT");
			hasharray = BloccoEventManager.pasrseCommand(command);
		} else {
			// Parse it (common)
			try {
				parseEditCommand(intent.getStringExtra("EDIT"));
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *  It parses the editing information and stores it.
	 */
	private void parseEditCommand(String editCommand) throws XmlPullParserException {
		
		XmlPullParser xmlPullParser = Xml.newPullParser();
	    xmlPullParser.setInput(new StringReader(editCommand.replaceAll("&", "0amp0")));
		
		int   eventType;
		String tmpValue = "";
		String name = null;
		String value = null;
		
		// TEXT pairs collect in hash and INPUT/PROCESS entries in bsdTable; both are published
		// only after the whole document parses, so an exception leaves the earlier field values in
		// place.
		Hashtable<String,String> hash = new Hashtable<String, String>();
		Hashtable<String,BloccoSaveData> bsdTable = new Hashtable<String, BloccoSaveData>();
		// bsd starts non-null, so a leading TEXT block's NAME and value write to a spare object;
		// it is null after each INPUT or PROCESS closes, which is why NAME and value check for
		// null.
		BloccoSaveData bsd = new BloccoSaveData();
		try {
			eventType = xmlPullParser.getEventType();

			while( eventType != XmlPullParser.END_DOCUMENT) {

				switch(eventType) {
				case XmlPullParser.START_DOCUMENT :
					break;

				case XmlPullParser.START_TAG :
					
					if(xmlPullParser.getName().equals("EDIT")) {
						
					} else if (xmlPullParser.getName().equals("TEXT")) {
						
					} else if(xmlPullParser.getName().equals("INPUT") ||
							  xmlPullParser.getName().equals("PROCESS")){
						// Each INPUT or PROCESS element gets its own BloccoSaveData.
						bsd = new BloccoSaveData();
					}
					break;

				case XmlPullParser.TEXT :
					Log.i(TAG, "Text=" + xmlPullParser.getText());
					tmpValue = xmlPullParser.getText().replaceAll("0amp0", "&");
					break;

				case XmlPullParser.END_TAG :
					if (xmlPullParser.getName().equals("EDIT")) {
					} else if (xmlPullParser.getName().equals("TEXT")) {
						// 文字列の登録
						Log.i(TAG, "END TEXT");
						Log.i(TAG, "name=" + name);
						Log.i(TAG, "value=" + value);
						
						// Closing TEXT stores the last NAME and value seen, then resets both to
						// "".
						hash.put(name, value);
						name = "";
						value = "";
					} else if(xmlPullParser.getName().equals("NAME")) {
						name = tmpValue;
						
						if(bsd != null){
							bsd.setName(tmpValue);
						}
						
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("pid")) {
						// pid, processId and command write to bsd without a null check, so they
						// rely on appearing inside an INPUT or PROCESS element.
						bsd.setPid(tmpValue);
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("processId")) {
						bsd.setProcessId(tmpValue);
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("value")) {
						value = tmpValue;
						
						if(bsd != null){
							bsd.setValue(tmpValue);
						}
						tmpValue = "";
					} else if (xmlPullParser.getName().equals("command")) {
						bsd.setCommand(tmpValue);
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("INPUT") ||
					          xmlPullParser.getName().equals("PROCESS")) {
						
						// The plugin type comes from the closing tag: INPUT gives "2" and PROCESS
						// gives "3".
						String type = "";
						if(xmlPullParser.getName().equals("INPUT")) {
							type = Integer.toString(BloccoBaseManager.PLUGIN_TYPE_INPUT);
						} else {
							type = Integer.toString(BloccoBaseManager.PLUGIN_TYPE_PROCESS);
						}
						bsd.setPluginType(type);
						
						// Entries are keyed by the last NAME, so a later entry with the same name
						// replaces an earlier one.
						bsdTable.put(name, bsd);
						bsd = null;
						name = "";
					}
					
					Log.i(TAG, xmlPullParser.getName() + "=" + tmpValue);
					break;
				}
				eventType = xmlPullParser.next();
			}   
			
			// These assignments are reached only when the loop finishes without an exception.
			hasharray = hash;
			
			saveDataList = bsdTable;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.i(TAG, "error: " + e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "error: " + e);
		}
		
	}
	
	/**
	 * Turns the 0lt0, 0gt0 and 0sl0 placeholders back into <, > and /, then wraps the result in a
	 * process root so several input elements parse as one document.
	 */
	public ArrayList<Hashtable<String, String>> parseInputCommandForEdit(String xml) throws XmlPullParserException {
		
		String s = "<process>" + xml.replaceAll("0lt0", "<").replaceAll("0gt0", ">").replaceAll("0sl0", "/") + "</process>";
		
		// XML parser
		XmlPullParser xmlPullParser = Xml.newPullParser();
	    // The "&" swap runs after placeholder decoding, so ampersands restored from the
	    // placeholders are also protected.
	    xmlPullParser.setInput(new StringReader(s.replaceAll("&", "0amp0")));
	    
	    ArrayList<Hashtable<String,String>> list = new ArrayList<Hashtable<String, String>>();
	    // This local map shadows the field, so this parse leaves getCommand's data unchanged.
	    Hashtable<String,String> hasharray = null;
	    
		int   eventType;
		String tmpValue = "";
		
		try {
			eventType = xmlPullParser.getEventType();
			
			while( eventType != XmlPullParser.END_DOCUMENT) {

				switch(eventType) {
				case XmlPullParser.START_DOCUMENT :
					break;

				case XmlPullParser.START_TAG :
					
					// The process root is ignored; from here the parse matches parseInputCommand.
					if(xmlPullParser.getName().equals("process")) {
						
					} else if (xmlPullParser.getName().equals("input")) {
						hasharray = new Hashtable<String, String>();
						hasharray.put("type", xmlPullParser.getAttributeValue(0));
						hasharray.put("name", xmlPullParser.getAttributeValue(1).replaceAll("0amp0", "&"));
						
						if(xmlPullParser.getAttributeValue(0).equals(Integer.toString(BloccoBaseManager.PLUGIN_TYPE_TEXT))) {
							hasharray.put("pid", "0");
							hasharray.put("processId", "0");
							hasharray.put("command", "0");
						}
					} 
					break;

				case XmlPullParser.TEXT :
					Log.i(TAG, "Text=" + xmlPullParser.getText());
					tmpValue = xmlPullParser.getText().replaceAll("0amp0", "&");
					break;

				case XmlPullParser.END_TAG :
					if (xmlPullParser.getName().equals("process")) {
					} else if (xmlPullParser.getName().equals("input")) {
						list.add(hasharray);
						hasharray = new Hashtable<String, String>();
					} else if(xmlPullParser.getName().equals("pid")) {
						hasharray.put("pid", tmpValue);	
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("processId")) {
						hasharray.put("processId", tmpValue);	
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("value")) {
						hasharray.put("value", tmpValue);	
						tmpValue = "";
					} else if(xmlPullParser.getName().equals("command")) {
						hasharray.put("command", tmpValue);	
						tmpValue = "";
					}
					Log.i(TAG, xmlPullParser.getName() + "=" + tmpValue);
					break;
				}
				eventType = xmlPullParser.next();
			}   
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Log.i(TAG, "error: " + e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "error: " + e);
		}
		
		// The list has the same shape as parseInputCommand's: one map per input element, in
		// document order.
		return list;
	}
	
}
