/*
 * Builds a tag-based settings UI description as a single string. A caller gets a widget from a
 * createNewUi* factory, configures it with that widget's setters, then passes it to the matching
 * set* method. That method turns the widget into a command string straight away and appends it to
 * commandArray. getUiXml wraps a version element, an announce element, the isNeedInitialize flag
 * and every stored command, in the order added, inside a ui_xml element. Each widget builds its
 * command through the private CommandBuilder and OptionBuilder, which concatenate start tag, value
 * and end tag with no escaping step.
 */
package com.almevex.plugin;

import java.util.ArrayList;

public class BloccoShareUiManager {

	/**
	 * Element names for every tag that the manager and both builders emit.
	 */
	private static class TagName{		
		private static final String UI_XML = "ui_xml";
		private static final String XML_VERSION = "xmlVersion";
		private static final String ANNOUNCE = "announce";
		private static final String IS_NEED_INITIALISE = "isNeedInitialize";
		private static final String COMMAND = "command";
		private static final String KEY = "key";
		private static final String NAME = "name";
		private static final String INFO = "info";
		private static final String IS_NEED = "isNeed";
		private static final String UI_TYPE = "uiType";
		private static final String OPTION = "option";
		private static final String ITEMS = "items";
		private static final String VALUES = "values";
		private static final String MIN = "min";
		private static final String MAX = "max";
		private static final String ON = "on";
		private static final String OFF = "off";
		private static final String TEXT = "text";
		private static final String INPUT_TYPE = "inputType";
		private static final String IS_NEED_USER_INPUT = "isNeedUserInput";
		private static final String USER_INPUT = "userInput";
	}
	/**
	 * Each build* call wraps its argument in one tag and stores the result. Build always
	 * concatenates the parts in the fixed order key, name, info, isNeed, uiType, option, whatever
	 * order the build* calls came in. A part whose build* was never called stays "" and adds
	 * nothing.
	 */
	private static class CommandBuilder
	{
		private String key = "";
		private String name = "";
		private String info = "";
		private String isNeed = "";
		private String uiType = "";
		private String option = "";

		private String createStartTag(String tagName){ return "<"+tagName+">"; }
		private String createEndTag(String tagName){ return "</"+tagName+">"; }

		private CommandBuilder buildKey(String key){
			this.key = new StringBuilder(createStartTag(TagName.KEY))
					.append(key).append(createEndTag(TagName.KEY)).toString(); return this;
		}
		private CommandBuilder buildName(String name){
			this.name= new StringBuilder(createStartTag(TagName.NAME))
					.append(name).append(createEndTag(TagName.NAME)).toString(); return this;
		}
		private CommandBuilder buildInfo(String info){
			this.info= new StringBuilder(createStartTag(TagName.INFO))
					.append(info).append(createEndTag(TagName.INFO)).toString(); return this;
		}
		private CommandBuilder buildIsNeed(String isNeed){
			this.isNeed= new StringBuilder(createStartTag(TagName.IS_NEED))
					.append(isNeed).append(createEndTag(TagName.IS_NEED)).toString(); return this;
		}
		private CommandBuilder buildUiType(String uiType){
			this.uiType = new StringBuilder(createStartTag(TagName.UI_TYPE))
					.append(uiType).append(createEndTag(TagName.UI_TYPE)).toString(); return this;
		}
		/**
		 * The option is stored as given, not wrapped, because it is already a complete option
		 * element from OptionBuilder.build.
		 */
		private CommandBuilder buildOption(String option){ this.option = option; return this; }

		private String Build()
		{
			// Example: key "k", name "n", info "i", isNeed "true", uiType "toggle" and option
			// "<option></option>" give
			// "<command><key>k</key><name>n</name><info>i</info><isNeed>true</isNeed><uiType>toggle</uiType><option></option></command>".
			return new StringBuilder(createStartTag(TagName.COMMAND)).append(this.key).append(this.name)
					.append(this.info).append(this.isNeed).append(this.uiType).append(this.option)
					.append(createEndTag(TagName.COMMAND)).toString();
		}
	}
	/**
	 * Same scheme as CommandBuilder: only the build* methods actually called produce elements, and
	 * a builder with no calls yields "<option></option>".
	 */
	private static class OptionBuilder
	{
		private String names = "";
		private String values = "";
		private String min = "";
		private String max = "";
		private String on = "";
		private String off = "";
		private String text = "";
		private String inputType = "";
		private String isNeedUserInput = "";
		private String userInput = "";

		private String createStartTag(String tagName){ return "<"+tagName+">"; }
		private String createEndTag(String tagName){ return "</"+tagName+">"; }

		/**
		 * The names go into an items element, not a name element.
		 */
		private OptionBuilder buildNames(String names){ this.names = new StringBuilder(createStartTag(TagName.ITEMS))
				.append(names).append(createEndTag(TagName.ITEMS)).toString(); return this; }
		private OptionBuilder buildValues(String values){ this.values = new StringBuilder(createStartTag(TagName.VALUES))
				.append(values).append(createEndTag(TagName.VALUES)).toString(); return this; }
		private OptionBuilder buildMin(String min){ this.min = new StringBuilder(createStartTag(TagName.MIN))
				.append(min).append(createEndTag(TagName.MIN)).toString(); return this; }
		private OptionBuilder buildMax(String max){ this.max = new StringBuilder(createStartTag(TagName.MAX))
				.append(max).append(createEndTag(TagName.MAX)).toString(); return this;	}
		private OptionBuilder buildOn(String on){ this.on = new StringBuilder(createStartTag(TagName.ON))
				.append(on).append(createEndTag(TagName.ON)).toString(); return this; }
		private OptionBuilder buildOff(String off){ this.off = new StringBuilder(createStartTag(TagName.OFF))
				.append(off).append(createEndTag(TagName.OFF)).toString(); return this; }
		private OptionBuilder buildText(String text){ this.text = new StringBuilder(createStartTag(TagName.TEXT))
				.append(text).append(createEndTag(TagName.TEXT)).toString(); return this; }
		private OptionBuilder buildInputType(String inputType){ this.inputType = new StringBuilder(createStartTag(TagName.INPUT_TYPE))
				.append(inputType).append(createEndTag(TagName.INPUT_TYPE)).toString(); return this; }
		private OptionBuilder buildIsNeedUserInput(String isNeedUserInput){ this.isNeedUserInput = new StringBuilder(createStartTag(TagName.IS_NEED_USER_INPUT))
				.append(isNeedUserInput).append(createEndTag(TagName.IS_NEED_USER_INPUT)).toString(); return this; }
		private OptionBuilder buildUserInput(String userInput){ this.userInput = new StringBuilder(createStartTag(TagName.USER_INPUT))
				.append(userInput).append(createEndTag(TagName.USER_INPUT)).toString(); return this; }

		private String build()
		{
			// Output order is fixed here: items, values, min, max, on, off, text, inputType,
			// isNeedUserInput, userInput.
			return new StringBuilder(createStartTag(TagName.OPTION))
					.append(this.names).append(this.values)
					.append(this.min).append(this.max)
					.append(this.on).append(this.off)
					.append(this.text)
					.append(this.inputType).append(this.isNeedUserInput).append(this.userInput)
					.append(createEndTag(TagName.OPTION)).toString();
		}
	}

	private boolean isNeedInitialize = false;
	/**
	 * Holds finished command strings in the order the set* methods were called. Two widgets with
	 * the same key are both kept.
	 */
	private ArrayList<String> commandArray= new ArrayList<String>();
	private static final String XML_VERSION = "2.0";
	private static final String ANNOUNCE = "";

	public BloccoShareUiManager(boolean isNeedInitialize)
	{
		this.isNeedInitialize = isNeedInitialize;
	}
	
	/**
	 * commandArray is read but not cleared, so repeated calls return the same text unless more
	 * widgets are added in between. Example with no widgets and false:
	 * "<ui_xml><xmlVersion>2.0</xmlVersion><announce>" then ANNOUNCE then
	 * "</announce><isNeedInitialize>false</isNeedInitialize></ui_xml>".
	 */
	public String getUiXml() {
		StringBuilder xml = new StringBuilder(512);
		
		xml.append(createStartTag(TagName.UI_XML));
		xml.append(buildXmlVersion());
		xml.append(buildAnnounce());
		xml.append(buildIsNeedInitialize());
		xml.append(getCommandXml());
		xml.append(createEndTag(TagName.UI_XML));
		
		return xml.toString();
	}
	
	public void setRadioGroup(UiRadioGroup radioGroup){		
		// The command is built now, so any setter called on radioGroup after this line is not
		// reflected in the output. The same holds for every set* method below.
		commandArray.add(radioGroup.createCommand());
	}
	
	public void setUiSeekBar(UiSeekBar seekBar){
		commandArray.add(seekBar.createCommand());
	}
	
	public void setUiToggleButton(UiToggleButton toggleButton){
		commandArray.add(toggleButton.createCommand());
	}
	
	public void setUiCheckBox(UiCheckBox checkBox){
		commandArray.add(checkBox.createCommand());
	}
	
	public void setUiEditText(UiEditText editText){
		commandArray.add(editText.createCommand());
	}
	
	public void setUiInputSpinner(UiInputSpinner inputSpinner){
		commandArray.add(inputSpinner.createCommand());
	}
	
	/**
	 * These factories only call the public constructors, so using new directly gives the same
	 * object.
	 */
	public UiRadioGroup createNewUiRadioGroup(String key, String name, String info, boolean isNeed){		
		return new UiRadioGroup(key, name, info, isNeed);
	}
	
	public UiSeekBar createNewUiSeekBar(String key, String name, String info, boolean isNeed){		
		return new UiSeekBar(key, name, info, isNeed);
	}
	
	public UiToggleButton createNewUiToggleButton(String key, String name, String info, boolean isNeed){
		return new UiToggleButton(key, name, info, isNeed);
	}
	
	public UiCheckBox createNewUiCheckBox(String key, String name, String info, boolean isNeed){
		return new UiCheckBox(key, name, info, isNeed);
	}
	
	public UiEditText createNewUiEditText(String key, String name, String info, boolean isNeed){
		return new UiEditText(key, name, info, isNeed);
	}
	
	public UiInputSpinner createNewUiInputSpinner(String key, String name, String info, boolean isNeed){
		return new UiInputSpinner(key, name, info, isNeed);
	}
	
	private String createStartTag(String tagName) {
		return new StringBuilder().append('<').append(tagName).append('>').toString();
	}
	private String createEndTag(String tagName) {
		return new StringBuilder().append('<').append('/').append(tagName).append('>').toString();
	}
	
	private String buildAnnounce(){
		
		StringBuilder xml = new StringBuilder(64);
		xml.append(createStartTag(TagName.ANNOUNCE)).append(ANNOUNCE);
		xml.append(createEndTag(TagName.ANNOUNCE));		
		
		return xml.toString();
	}
	private String getCommandXml() {
		String command = "";		
		
		int length = commandArray.size();
		for(int i=0; i<length; i++){
			// Commands are joined directly with no separator, keeping insertion order.
			command += commandArray.get(i);
		}
		
		return command;
	}
	private String buildXmlVersion() {
		StringBuilder xml = new StringBuilder(64);
		xml.append(createStartTag(TagName.XML_VERSION)).append(XML_VERSION);
		xml.append(createEndTag(TagName.XML_VERSION));
		return xml.toString();
	}
	private String buildIsNeedInitialize() {
		StringBuilder xml = new StringBuilder(64);
		// Boolean.toString yields "true" or "false".
		xml.append(createStartTag(TagName.IS_NEED_INITIALISE)).append(Boolean.toString(isNeedInitialize));
		xml.append(createEndTag(TagName.IS_NEED_INITIALISE));
		return xml.toString();
	}	
	
	public static class UiRadioGroup{
		
		private final String UI_TYPE = "radio";
		private String key = "";
		private String name = "";
		private String info = "";
		private String isNeed = "";
		private String names = "";
		private String values = "";
		
		public UiRadioGroup(String key, String name, String info, boolean isNeed){
			this.key = key;
			this.name = name;
			this.info = info;
			// The flag is kept as the text "true" or "false" because the builders only take
			// strings.
			this.isNeed = Boolean.toString(isNeed);
		}
		
		// 이름과 값을 각각 ':'로 이어 붙인다
		public void setButtonNamesAndValues(String[] names, String[] values){
			
			// Example: {"A","B","C"} joins to "A:B:C", and an empty array leaves "". A name that
			// itself contains ':' cannot be told apart from two names. The two arrays' lengths are
			// not compared, and a null array throws here.
			String joined = "";
			for(int i=0; i<names.length; i++){
				if(i == 0) joined = names[i];
				else joined += ":"+names[i];
			}
			this.names = joined;
						
			joined = "";
			for(int i=0; i<values.length; i++){
				if(i == 0) joined = values[i];
				else joined += ":"+values[i];
			}
			this.values = joined;
		}			
		
		private String createCommand()
		{
			CommandBuilder commandBuilder = new CommandBuilder();
			commandBuilder.buildKey(key).buildName(name).buildInfo(info).buildIsNeed(isNeed).buildUiType(UI_TYPE);
			OptionBuilder optionBuilder = new OptionBuilder();
			// buildNames and buildValues are called even if setButtonNamesAndValues never ran, so
			// the option then holds "<items></items><values></values>".
			optionBuilder.buildNames(names).buildValues(values);
			commandBuilder.buildOption(optionBuilder.build());
			
			return commandBuilder.Build();
		}		
	}
	
	public static class UiCheckBox{
		
		private final String UI_TYPE = "checkBox";
		private String key = "";
		private String name = "";
		private String info = "";
		private String isNeed = "";
		private String text = "";
		
		public UiCheckBox(String key, String name, String info, boolean isNeed){
			this.key = key;
			this.name = name;
			this.info = info;
			this.isNeed = Boolean.toString(isNeed);
		}
		
		public void setText(String text){
			this.text = text;
		}
		
		private String createCommand()
		{
			CommandBuilder commandBuilder = new CommandBuilder();
			commandBuilder.buildKey(key).buildName(name).buildInfo(info).buildIsNeed(isNeed).buildUiType(UI_TYPE);
			OptionBuilder optionBuilder = new OptionBuilder();
			// The text element is always emitted and is empty if setText was never called.
			optionBuilder.buildText(text);
			commandBuilder.buildOption(optionBuilder.build());

			return commandBuilder.Build();
		}
	}
	
	public static class UiEditText{
		
		private final String UI_TYPE = "edit";
		private String key = "";
		private String name = "";
		private String info = "";
		private String isNeed = "";
		
		public UiEditText(String key, String name, String info, boolean isNeed){
			this.key = key;
			this.name = name;
			this.info = info;
			this.isNeed = Boolean.toString(isNeed);
		}		
		
		private String createCommand()
		{
			CommandBuilder commandBuilder = new CommandBuilder();
			commandBuilder.buildKey(key).buildName(name).buildInfo(info).buildIsNeed(isNeed).buildUiType(UI_TYPE);
			OptionBuilder optionBuilder = new OptionBuilder();
			// No option setters exist for this widget, so its option is always
			// "<option></option>".
			commandBuilder.buildOption(optionBuilder.build());

			return commandBuilder.Build();
		}
	}
	
	public static class UiSeekBar{

		private final String UI_TYPE = "seek";
		private String key = "";
		private String name = "";
		private String info = "";
		private String isNeed = "";
		private String min = "";
		private String max = "";
		
		public UiSeekBar(String key, String name, String info, boolean isNeed){
			this.key = key;
			this.name = name;
			this.info = info;
			this.isNeed = Boolean.toString(isNeed);
		}
		
		public void setMinAndMax(int min, int max){
			// Values are written as given; for example, setMinAndMax(0, 100) later becomes
			// "<min>0</min><max>100</max>".
			this.min = Integer.toString(min);
			this.max = Integer.toString(max);
		}
		
		private String createCommand()
		{
			CommandBuilder commandBuilder = new CommandBuilder();
			commandBuilder.buildKey(key).buildName(name).buildInfo(info).buildIsNeed(isNeed).buildUiType(UI_TYPE);
			OptionBuilder optionBuilder = new OptionBuilder();
			// Before setMinAndMax runs, both fields are "", so the output holds empty
			// "<min></min><max></max>" rather than omitting them.
			optionBuilder.buildMin(min).buildMax(max);
			commandBuilder.buildOption(optionBuilder.build());

			return commandBuilder.Build();
		}
	}
	
	public static class UiToggleButton{
		
		private final String UI_TYPE = "toggle";
		private String key = "";
		private String name = "";
		private String info = "";
		private String isNeed = "";
		private String on = "";
		private String off = "";
		
		public UiToggleButton(String key, String name, String info, boolean isNeed){
			this.key = key;
			this.name = name;
			this.info = info;
			this.isNeed = Boolean.toString(isNeed);
		}
		
		/**
		 * The on and off texts are stored as given and wrapped in the on and off elements when
		 * createCommand runs.
		 */
		public void setOnAndOff(String on, String off){
			this.on = on;
			this.off = off;
		}
		
		private String createCommand()
		{
			CommandBuilder commandBuilder = new CommandBuilder();
			commandBuilder.buildKey(key).buildName(name).buildInfo(info).buildIsNeed(isNeed).buildUiType(UI_TYPE);
			OptionBuilder optionBuilder = new OptionBuilder();
			// Both elements are always emitted, and each is empty until setOnAndOff is called.
			optionBuilder.buildOn(on).buildOff(off);
			commandBuilder.buildOption(optionBuilder.build());

			return commandBuilder.Build();
		}
	}	
	
	public static class UiInputSpinner{
		
		private final String UI_TYPE = "bloccoButton";
		private String key = "";
		private String name = "";
		private String info = "";
		private String isNeed = "";
		private String inputType = "";
		private String isNeedUserInput = "";
		private String userInput = "";
		
		public UiInputSpinner(String key, String name, String info, boolean isNeed){
			this.key = key;
			this.name = name;
			this.info = info;
			this.isNeed = Boolean.toString(isNeed);
		}
		
		public void setInputType(int inputType){
			// The int is stored as its decimal text, for example 3 becomes "3".
			this.inputType = Integer.toString(inputType);
		}
		public void setIsNeedUserInput(boolean isNeedUserInput){
			this.isNeedUserInput = Boolean.toString(isNeedUserInput);
		}
		public void setUserInput(int userInput){
			this.userInput = Integer.toString(userInput);
		}
		
		private String createCommand()
		{
			CommandBuilder commandBuilder = new CommandBuilder();
			commandBuilder.buildKey(key).buildName(name).buildInfo(info).buildIsNeed(isNeed).buildUiType(UI_TYPE);
			OptionBuilder optionBuilder = new OptionBuilder();
			// All three elements are always emitted; any whose setter was not called comes out
			// with empty content.
			optionBuilder.buildInputType(inputType).buildIsNeedUserInput(isNeedUserInput).buildUserInput(userInput);
			commandBuilder.buildOption(optionBuilder.build());

			return commandBuilder.Build();
		}
	}
	
	
}
