/*
 * Resolves a string icon ID to a drawable loaded from another installed package's resources. The
 * ID is found by a linear scan of ID_ARRAY, and that position indexes a parallel array of drawable
 * resource names. Unknown IDs fall back to position 0. getDrawable then opens a restricted context
 * for the hard-coded host package, resolves the name to an identifier through that package's
 * Resources and loads it, returning null if any step throws. Both arrays are static and final, so
 * lookups share no mutable state and need no particular call order.
 */
package com.almevex.plugin.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Holds only static members, so callers use the ICONID constants and getDrawable directly without
 * creating an instance.
 */
public class IconHelper {

	/**
	 * Each ID string equals its own constant name, and IDs are compared with equals in
	 * getDrawableNameByIconId, so passing the literal text "ICONID_01" matches the same entry as
	 * passing the constant.
	 */
	public static final String ICONID_01 = "ICONID_01";
	public static final String ICONID_02 = "ICONID_02";
	public static final String ICONID_03 = "ICONID_03";
	public static final String ICONID_04 = "ICONID_04";
	public static final String ICONID_05 = "ICONID_05";
	public static final String ICONID_06 = "ICONID_06";
	public static final String ICONID_07 = "ICONID_07";
	public static final String ICONID_08 = "ICONID_08";
	public static final String ICONID_09 = "ICONID_09";
	public static final String ICONID_10 = "ICONID_10";
	public static final String ICONID_11 = "ICONID_11";
	public static final String ICONID_12 = "ICONID_12";
	public static final String ICONID_13 = "ICONID_13";
	public static final String ICONID_14 = "ICONID_14";
	public static final String ICONID_15 = "ICONID_15";
	public static final String ICONID_16 = "ICONID_16";
	public static final String ICONID_17 = "ICONID_17";
	public static final String ICONID_18 = "ICONID_18";
	public static final String ICONID_19 = "ICONID_19";
	public static final String ICONID_20 = "ICONID_20";
	public static final String ICONID_21 = "ICONID_21";
	public static final String ICONID_22 = "ICONID_22";
	public static final String ICONID_23 = "ICONID_23";
	public static final String ICONID_24 = "ICONID_24";
	public static final String ICONID_25 = "ICONID_25";
	public static final String ICONID_26 = "ICONID_26";
	public static final String ICONID_27 = "ICONID_27";
	public static final String ICONID_28 = "ICONID_28";
	public static final String ICONID_29 = "ICONID_29";
	public static final String ICONID_30 = "ICONID_30";
	public static final String ICONID_31 = "ICONID_31";
	public static final String ICONID_32 = "ICONID_32";
	public static final String ICONID_33 = "ICONID_33";
	public static final String ICONID_34 = "ICONID_34";
	public static final String ICONID_35 = "ICONID_35";
	public static final String ICONID_36 = "ICONID_36";
	public static final String ICONID_37 = "ICONID_37";
	public static final String ICONID_38 = "ICONID_38";
	public static final String ICONID_39 = "ICONID_39";
	public static final String ICONID_40 = "ICONID_40";
	public static final String ICONID_41 = "ICONID_41";
	public static final String ICONID_42 = "ICONID_42";
	public static final String ICONID_43 = "ICONID_43";
	public static final String ICONID_44 = "ICONID_44";
	public static final String ICONID_45 = "ICONID_45";
	public static final String ICONID_46 = "ICONID_46";
	public static final String ICONID_47 = "ICONID_47";
	public static final String ICONID_48 = "ICONID_48";
	public static final String ICONID_49 = "ICONID_49";
	public static final String ICONID_50 = "ICONID_50";
	public static final String ICONID_51 = "ICONID_51";
	public static final String ICONID_52 = "ICONID_52";
	public static final String ICONID_53 = "ICONID_53";
	public static final String ICONID_54 = "ICONID_54";
	public static final String ICONID_55 = "ICONID_55";
	public static final String ICONID_56 = "ICONID_56";
	public static final String ICONID_57 = "ICONID_57";
	public static final String ICONID_58 = "ICONID_58";
	public static final String ICONID_59 = "ICONID_59";
	public static final String ICONID_60 = "ICONID_60";
	public static final String ICONID_61 = "ICONID_61";
	public static final String ICONID_62 = "ICONID_62";
	public static final String ICONID_63 = "ICONID_63";
	public static final String ICONID_64 = "ICONID_64";
	public static final String ICONID_65 = "ICONID_65";
	public static final String ICONID_66 = "ICONID_66";
	public static final String ICONID_67 = "ICONID_67";
	public static final String ICONID_68 = "ICONID_68";
	public static final String ICONID_69 = "ICONID_69";
	public static final String ICONID_70 = "ICONID_70";
	public static final String ICONID_71 = "ICONID_71";
	public static final String ICONID_72 = "ICONID_72";
	public static final String ICONID_73 = "ICONID_73";
	public static final String ICONID_74 = "ICONID_74";
	public static final String ICONID_75 = "ICONID_75";
	public static final String ICONID_76 = "ICONID_76";
	public static final String ICONID_77 = "ICONID_77";
	public static final String ICONID_78 = "ICONID_78";
	public static final String ICONID_79 = "ICONID_79";
	public static final String ICONID_80 = "ICONID_80";
	public static final String ICONID_81 = "ICONID_81";
	public static final String ICONID_82 = "ICONID_82";
	public static final String ICONID_83 = "ICONID_83";
	public static final String ICONID_84 = "ICONID_84";
	public static final String ICONID_85 = "ICONID_85";
	/**
	 * ICONID_110 is declared between ICONID_85 and ICONID_86 and holds the same slot in ID_ARRAY,
	 * index 85, so it maps to "plugin_042_64", while ICONID_86 at index 86 maps to
	 * "beginner_icon_001_64"; moving it within the array would shift the mapping of every later
	 * entry by one.
	 */
	public static final String ICONID_110 = "ICONID_110";
	public static final String ICONID_86 = "ICONID_86";
	public static final String ICONID_87 = "ICONID_87";
	public static final String ICONID_88 = "ICONID_88";
	public static final String ICONID_89 = "ICONID_89";
	public static final String ICONID_90 = "ICONID_90";
	public static final String ICONID_91 = "ICONID_91";
	public static final String ICONID_92 = "ICONID_92";
	public static final String ICONID_93 = "ICONID_93";
	public static final String ICONID_94 = "ICONID_94";
	public static final String ICONID_95 = "ICONID_95";
	public static final String ICONID_96 = "ICONID_96";
	public static final String ICONID_97 = "ICONID_97";
	public static final String ICONID_98 = "ICONID_98";
	public static final String ICONID_99 = "ICONID_99";
	public static final String ICONID_100 = "ICONID_100";
    public static final String ICONID_101 = "ICONID_101";
    public static final String ICONID_102 = "ICONID_102";
    public static final String ICONID_103 = "ICONID_103";
    public static final String ICONID_104 = "ICONID_104";
    public static final String ICONID_105 = "ICONID_105";
    public static final String ICONID_106 = "ICONID_106";
    public static final String ICONID_107 = "ICONID_107";
    public static final String ICONID_108 = "ICONID_108";
    public static final String ICONID_109 = "ICONID_109";
    /**
     * Numbering skips 110 here because ICONID_110 is declared earlier; these last three IDs occupy
     * indexes 110 to 112 of ID_ARRAY and map to "beginner_icon_025_64" through
     * "beginner_icon_027_64".
     */
    public static final String ICONID_111 = "ICONID_111";
    public static final String ICONID_112 = "ICONID_112";
    public static final String ICONID_113 = "ICONID_113";

    /**
     * Position in this array is the only link between an ID and its resource: the index where an
     * ID is found selects the entry at the same index in ID_ARRAY_M_NAME, so both arrays must keep
     * the same length (113) and the same order. Adding an ID means adding its name at the matching
     * position; otherwise lookups return the wrong name, or throw ArrayIndexOutOfBoundsException
     * if the name array is shorter. Example: ICONID_17 sits at index 16 and resolves to
     * "general_icon_001_64".
     */
    private static final String[] ID_ARRAY = new String[] { ICONID_01, ICONID_02, ICONID_03, ICONID_04,
            ICONID_05, ICONID_06, ICONID_07, ICONID_08, ICONID_09, ICONID_10, ICONID_11, ICONID_12,
            ICONID_13, ICONID_14, ICONID_15, ICONID_16, ICONID_17, ICONID_18, ICONID_19, ICONID_20,
            ICONID_21, ICONID_22, ICONID_23, ICONID_24, ICONID_25, ICONID_26, ICONID_27, ICONID_28,
            ICONID_29, ICONID_30, ICONID_31, ICONID_32, ICONID_33, ICONID_34, ICONID_35, ICONID_36,
            ICONID_37, ICONID_38, ICONID_39, ICONID_40, ICONID_41, ICONID_42, ICONID_43, ICONID_44,
            ICONID_45, ICONID_46, ICONID_47, ICONID_48, ICONID_49, ICONID_50, ICONID_51, ICONID_52,
            ICONID_53, ICONID_54, ICONID_55, ICONID_56, ICONID_57, ICONID_58, ICONID_59, ICONID_60,
            ICONID_61, ICONID_62, ICONID_63, ICONID_64, ICONID_65, ICONID_66, ICONID_67, ICONID_68,
            ICONID_69, ICONID_70, ICONID_71, ICONID_72, ICONID_73, ICONID_74, ICONID_75, ICONID_76,
            ICONID_77, ICONID_78, ICONID_79, ICONID_80, ICONID_81, ICONID_82, ICONID_83, ICONID_84,
            ICONID_85, ICONID_110, ICONID_86, ICONID_87, ICONID_88, ICONID_89, ICONID_90, ICONID_91,
            ICONID_92, ICONID_93, ICONID_94, ICONID_95, ICONID_96, ICONID_97, ICONID_98, ICONID_99,
            ICONID_100, ICONID_101, ICONID_102, ICONID_103, ICONID_104, ICONID_105, ICONID_106,
            ICONID_107, ICONID_108, ICONID_109, ICONID_111, ICONID_112, ICONID_113 };
	
	private static final int[] ID_ARRAY_M = new int[] {
			R.drawable.mini_app_icon_001_64, R.drawable.mini_app_icon_002_64, R.drawable.mini_app_icon_003_64, 
			R.drawable.mini_app_icon_004_64, R.drawable.mini_app_icon_005_64, R.drawable.mini_app_icon_006_64, 
			R.drawable.mini_app_icon_007_64, R.drawable.mini_app_icon_008_64, R.drawable.mini_app_icon_009_64, 
			R.drawable.mini_app_icon_010_64, R.drawable.mini_app_icon_011_64, R.drawable.mini_app_icon_012_64, 
			R.drawable.mini_app_icon_013_64, R.drawable.mini_app_icon_014_64, R.drawable.mini_app_icon_015_64, 
			R.drawable.mini_app_icon_016_64, R.drawable.general_icon_001_64, R.drawable.general_icon_002_64, 
			R.drawable.general_icon_003_64, R.drawable.general_icon_004_64, R.drawable.general_icon_005_64, 
			R.drawable.general_icon_006_64, R.drawable.general_icon_007_64, R.drawable.general_icon_008_64, 
			R.drawable.general_icon_009_64, R.drawable.general_icon_010_64, R.drawable.general_icon_011_64, 
			R.drawable.general_icon_012_64, R.drawable.general_icon_013_64, R.drawable.general_icon_014_64, 
			R.drawable.general_icon_015_64, R.drawable.general_icon_016_64, R.drawable.general_icon_017_64, 
			R.drawable.general_icon_018_64, R.drawable.general_icon_019_64, R.drawable.general_icon_020_64, 
			R.drawable.general_icon_021_64, R.drawable.general_icon_022_64, R.drawable.general_icon_023_64, 
			R.drawable.general_icon_024_64, R.drawable.general_icon_025_64, R.drawable.general_icon_026_64, 
			R.drawable.general_icon_027_64, R.drawable.general_icon_028_64, R.drawable.general_icon_029_64, 
			R.drawable.general_icon_030_64,
			R.drawable.plugin_001_64, R.drawable.plugin_002_64, R.drawable.plugin_003_64, 
            R.drawable.plugin_004_64, R.drawable.plugin_005_64, R.drawable.plugin_006_64, 
            R.drawable.plugin_007_64, R.drawable.plugin_008_64, R.drawable.plugin_009_64, 
            R.drawable.plugin_010_64, R.drawable.plugin_011_64, R.drawable.plugin_012_64, 
            R.drawable.plugin_013_64, R.drawable.plugin_014_64, R.drawable.plugin_015_64, 
            R.drawable.plugin_016_64, R.drawable.plugin_017_64, R.drawable.plugin_018_64, 
            R.drawable.plugin_019_64, R.drawable.plugin_020_64, R.drawable.plugin_021_64, 
            R.drawable.plugin_022_64, R.drawable.plugin_023_64, R.drawable.plugin_024_64, 
            R.drawable.plugin_025_64, R.drawable.plugin_026_64, R.drawable.plugin_027_64, 
            R.drawable.plugin_028_64, R.drawable.plugin_029_64, R.drawable.plugin_030_64, 
            R.drawable.plugin_031_64, R.drawable.plugin_032_64, R.drawable.plugin_033_64, 
            R.drawable.plugin_034_64, R.drawable.plugin_035_64, R.drawable.plugin_036_64, 
            R.drawable.plugin_037_64, 
            R.drawable.plugin_040_64, R.drawable.plugin_041_64, R.drawable.plugin_042_64,
            R.drawable.beginner_icon_001_64, R.drawable.beginner_icon_002_64, R.drawable.beginner_icon_003_64,
            R.drawable.beginner_icon_004_64, R.drawable.beginner_icon_005_64, R.drawable.beginner_icon_006_64,
            R.drawable.beginner_icon_007_64, R.drawable.beginner_icon_008_64, R.drawable.beginner_icon_009_64,
            R.drawable.beginner_icon_010_64, R.drawable.beginner_icon_011_64, R.drawable.beginner_icon_012_64,
            R.drawable.beginner_icon_013_64, R.drawable.beginner_icon_014_64, R.drawable.beginner_icon_015_64,
            R.drawable.beginner_icon_016_64, R.drawable.beginner_icon_017_64, R.drawable.beginner_icon_018_64,
            R.drawable.beginner_icon_019_64, R.drawable.beginner_icon_020_64, R.drawable.beginner_icon_021_64,
            R.drawable.beginner_icon_022_64, R.drawable.beginner_icon_023_64, R.drawable.beginner_icon_024_64,
            R.drawable.beginner_icon_025_64, R.drawable.beginner_icon_026_64, R.drawable.beginner_icon_027_64
			};

    // アイコンIDに対応するドロアブルリソース名
    private static final String[] ID_ARRAY_M_NAME = new String[] {
        "mini_app_icon_001_64", "mini_app_icon_002_64", "mini_app_icon_003_64", 
        "mini_app_icon_004_64", "mini_app_icon_005_64", "mini_app_icon_006_64", 
        "mini_app_icon_007_64", "mini_app_icon_008_64", "mini_app_icon_009_64", 
        "mini_app_icon_010_64", "mini_app_icon_011_64", "mini_app_icon_012_64", 
        "mini_app_icon_013_64", "mini_app_icon_014_64", "mini_app_icon_015_64", 
        "mini_app_icon_016_64", "general_icon_001_64", "general_icon_002_64", 
        "general_icon_003_64", "general_icon_004_64", "general_icon_005_64", 
        "general_icon_006_64", "general_icon_007_64", "general_icon_008_64", 
        "general_icon_009_64", "general_icon_010_64", "general_icon_011_64", 
        "general_icon_012_64", "general_icon_013_64", "general_icon_014_64", 
        "general_icon_015_64", "general_icon_016_64", "general_icon_017_64", 
        "general_icon_018_64", "general_icon_019_64", "general_icon_020_64", 
        "general_icon_021_64", "general_icon_022_64", "general_icon_023_64", 
        "general_icon_024_64", "general_icon_025_64", "general_icon_026_64", 
        "general_icon_027_64", "general_icon_028_64", "general_icon_029_64", 
        "general_icon_030_64",
        "plugin_001_64", "plugin_002_64", "plugin_003_64", 
        "plugin_004_64", "plugin_005_64", "plugin_006_64", 
        "plugin_007_64", "plugin_008_64", "plugin_009_64", 
        "plugin_010_64", "plugin_011_64", "plugin_012_64", 
        "plugin_013_64", "plugin_014_64", "plugin_015_64", 
        "plugin_016_64", "plugin_017_64", "plugin_018_64", 
        "plugin_019_64", "plugin_020_64", "plugin_021_64", 
        "plugin_022_64", "plugin_023_64", "plugin_024_64", 
        "plugin_025_64", "plugin_026_64", "plugin_027_64", 
        "plugin_028_64", "plugin_029_64", "plugin_030_64", 
        "plugin_031_64", "plugin_032_64", "plugin_033_64", 
        "plugin_034_64", "plugin_035_64", "plugin_036_64", 
        "plugin_037_64",
        "plugin_040_64", "plugin_041_64", "plugin_042_64",
        "beginner_icon_001_64", "beginner_icon_002_64", "beginner_icon_003_64",
        "beginner_icon_004_64", "beginner_icon_005_64", "beginner_icon_006_64",
        "beginner_icon_007_64", "beginner_icon_008_64", "beginner_icon_009_64",
        "beginner_icon_010_64", "beginner_icon_011_64", "beginner_icon_012_64",
        "beginner_icon_013_64", "beginner_icon_014_64", "beginner_icon_015_64",
        "beginner_icon_016_64", "beginner_icon_017_64", "beginner_icon_018_64",
        "beginner_icon_019_64", "beginner_icon_020_64", "beginner_icon_021_64",
        "beginner_icon_022_64", "beginner_icon_023_64", "beginner_icon_024_64",
        "beginner_icon_025_64", "beginner_icon_026_64", "beginner_icon_027_64"
        };

	/**
	 * Index used when an ID is not found; index 0 resolves to "mini_app_icon_001_64", the name for
	 * ICONID_01, so unknown IDs load the same drawable as ICONID_01.
	 */
	public static final int DEFAULT_ICON_INDEX = 0;
	
	/**
	 * Returns the drawable for iconId from the host package's resources, or null if that package
	 * can't be opened or the resolved name has no drawable there. A null or unknown iconId does
	 * not fail here, because it is first mapped to the default name. Callers must handle a null
	 * result.
	 */
	public static Drawable getDrawable(Context context, String iconId) {
	    
        // Resolved before the try block; it never returns null, since unknown or null IDs fall
        // back to the default name.
        String iconName = getDrawableNameByIconId(iconId);

        // Stays null unless every step in the try block succeeds, so null is what the method
        // returns on any failure.
        Drawable output = null;
        
        try {
            // The name is looked up in another package's resources, not the caller's, so a
            // drawable with that name must exist in the installed host package.
            // createPackageContext throws PackageManager.NameNotFoundException when that package
            // isn't installed, and the catch below turns this into a null result.
            Context hostContext = context.createPackageContext("com.gclue.tpon", Context.CONTEXT_RESTRICTED);
            // These Resources belong to the host package, so the identifier below is resolved
            // against that package's resource table.
            Resources resources = hostContext.getResources();
            // getIdentifier returns 0 when the name has no drawable entry in that package, and
            // getDrawable(0) then throws Resources.NotFoundException, which is caught below.
            output = resources.getDrawable(resources.getIdentifier(iconName, "drawable", "com.gclue.tpon"));
        } catch (Exception e) {
            // Every exception is printed and swallowed, so failures show up only as a null return
            // and a stack trace in the log.
            e.printStackTrace();
        }
	
	    return output;
	}
	
	/**
	 * Maps an icon ID to a drawable resource name by position. Example: "ICONID_47" is found at
	 * index 46, giving "plugin_001_64"; "ICONID_999" or null is not found and gives the default
	 * "mini_app_icon_001_64".
	 */
	private static String getDrawableNameByIconId(String iconId) {
	
	    // -1 marks "not found" because valid indexes start at 0.
	    int srcIndex = -1;
	    // Linear scan over 113 entries; the first equal entry wins and the loop stops.
	    for (int i = 0; i < ID_ARRAY.length; i++) {
	        // equals is called on the array element, not on iconId, so a null iconId compares
	        // false at every entry instead of throwing NullPointerException.
	        if (ID_ARRAY[i].equals(iconId)) {
	            srcIndex = i;
	            break;
	        }
	    }
	    // Substituting index 0 means this method always returns one of the names and never indexes
	    // the name array with -1.
	    if (srcIndex == -1) srcIndex = DEFAULT_ICON_INDEX;
	    
	    // アイコンIDに応じてリソース名を取得
	    return ID_ARRAY_M_NAME[srcIndex];
	}
}
