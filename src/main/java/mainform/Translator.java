/*
 * Resolves message keys to text through resource bundles that are loaded once, when the class
 * initializes: an English one, one in the application locale taken from Settings, and an optional
 * user bundle in that locale. translate searches the English or the locale bundle as asked, falls
 * back to the user bundle, and returns "$unknown$" when none of them has the key. The other
 * methods map small integer codes such as geometry, test type, clearance mode, restrictor,
 * interval, boolean and operation to translated labels. Several also map back by comparing the
 * text with those same labels, so a reverse lookup must use the same english flag that produced
 * the label.
 */
package mainform;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * all the bundle stuff goes here...
 * translations, geometria2string, strings2geometria, etc
 */
public class Translator {

   private static final Logger logger = Logger.getLogger(Translator.class);

   private static final String MessageBundleName = "CaliperUIMessages";
   private static final String UserBundleName = "CaliperUserMessages";

   private static ResourceBundle english_bundle = null;
   private static ResourceBundle bundle = null;
   private static ResourceBundle user_bundle = null;

   /**
    * Returned for keys that no bundle holds, and for codes outside a mapping's range.
    */
   private static final String Unknown = "$unknown$";

   // static block to retrieve the bundle

   static {
      english_bundle = ResourceBundle.getBundle(MessageBundleName,
                                                new Locale("en","US"));
      // The locale is read from Settings only here, during class initialization, so a later change
      // of the locale setting leaves the loaded bundles as they are.
      bundle = ResourceBundle.getBundle(MessageBundleName,
                                        Settings.getHandle().getAppSettings().getLocale());
      // The user bundle is optional: if it is missing the exception is swallowed and user_bundle
      // stays null, which translate checks before falling back to it.
      try {
         user_bundle = ResourceBundle.getBundle(UserBundleName,
                                                Settings.getHandle().getAppSettings().getLocale());
      }catch(MissingResourceException e) {
      }
   }

   /**
    * Looks up str in the English or the locale bundle, and if the key is missing there tries the
    * user bundle. A key found nowhere is logged and yields "$unknown$" rather than an exception.
    * Example: a key held only by the user bundle returns the user text even when english is true.
    */
   public static String translate(String str, boolean english) {
      try {
         if (english) return english_bundle.getString(str);
         else return bundle.getString(str);
      }catch(MissingResourceException e) {
         if (user_bundle!=null) try {
            return user_bundle.getString(str);
         }catch(MissingResourceException e2) {
            logger.error(e2);
            return Unknown;
         }
         else
            logger.error(e);
      }
      return Unknown;
   }

   public static String translate(String str) {
      return translate(str,false);
   }

   /**
    * Replaces every %1, %2, ... with params[0], params[1], ..., e.g. "Copy %1 to %2" with
    * {"a","b"} gives "Copy a to b". The text is read once from left to right, so the text of an
    * inserted parameter is never searched again, and the longest placeholder wins: "%10" is the
    * tenth parameter when there are ten or more, else the first followed by "0".
    */
   public static String translate(String str, String[] params, boolean english) {
      String msg = translate(str,english);
      StringBuffer result = new StringBuffer();
      int pos = 0;
      while (pos<msg.length()) {
         // Counts down from params.length, so the highest matching index is tried first; with an
         // empty array every character is copied unchanged.
         int i = params.length;
         while (i>0 && !msg.startsWith("%"+Integer.toString(i),pos))
            i--;
         if (i>0) {
            result.append(params[i-1]);
            // Skips the "%" and the digits of the index, for example three characters for "%10".
            pos += Integer.toString(i).length()+1;
         }
         else
            result.append(msg.charAt(pos++));
      }
      return result.toString();
   }

   public static String translate(String str, String[] params) {
      return translate(str,params,false);
   }


   /**
    * Codes 0 to 3 map to the four geometry labels, and any other code returns "$unknown$".
    */
   public static String geometryToString(int geometry, boolean english) {
      switch (geometry) {
         case 0:
            return Translator.translate("Autodetect",english);
         case 1:
            return Translator.translate("SolidModel",english);
         case 2:
            return Translator.translate("SurfaceModel",english);
         case 3:
            return Translator.translate("SurfaceBothDir",english);
         default:
            return Unknown;
      }
   }

   public static String geometryToString(int geometry) {
      return geometryToString(geometry,false);
   }


   public static int stringToGeometry(String geometry, boolean english) {
      //check for possible added "(x%)"
      geometry = geometry.replaceAll(" \\((\\d)*%\\)","");
      // Text that matches none of the labels returns 0, the Autodetect code, so callers cannot
      // tell unknown text from Autodetect.
      int result=0;
      if (geometry.equals(geometryToString(0,english)))
         result = 0;//auto;
      else if (geometry.equals(geometryToString(1,english)))
         result = 1;//solid;
      else if (geometry.equals(geometryToString(2,english)))
         result = 2;//single surface
      else if (geometry.equals(geometryToString(3,english)))
         result = 3;//double surface
      return result;
   }

   public static int stringToGeometry(String geometry) {
      return stringToGeometry(geometry,false);
   }


   public static String testTypeToString(int test_type, boolean english) {
      switch (test_type) {
         case 0:
            return Translator.translate("WallThickness",english);
         case 1:
            return Translator.translate("Clearances",english);
         case 2:
            return Translator.translate("ModelCompare",english);
         default:
            return Unknown;
      }
   }

   public static String testTypeToString(int test_type) {
      return testTypeToString(test_type,false);
   }


   /**
    * Prefix matching, so a label with extra text after the test-type name still matches. Checks
    * run in code order, and unmatched text gives 0.
    */
   public static int stringToTestType(String test_type, boolean english) {
      if (test_type.startsWith(Translator.testTypeToString(0,english)))
         return 0;
      if (test_type.startsWith(Translator.testTypeToString(1,english)))
         return 1;
      if (test_type.startsWith(Translator.testTypeToString(2,english)))
         return 2;
      return 0;
   }

   public static int stringToTestType(String test_type) {
      return stringToTestType(test_type,false);
   }


   public static String clearanceModeToString(int clearance_mode, boolean english) {
      switch (clearance_mode) {
         case 0:
            return Translator.translate("ClearancesEachToEach",english);
         case 1:
            return Translator.translate("ClearancesOneToEach",english);
         default:
            return Unknown;

      }
   }

   public static String clearanceModeToString(int clearance_mode) {
      return clearanceModeToString(clearance_mode,false);
   }


   /**
    * Uses the same prefix matching as stringToTestType, and unrecognized text maps to 0.
    */
   public static int stringToClearanceMode(String clearance_mode, boolean english) {
      if (clearance_mode.startsWith(Translator.clearanceModeToString(0,english)))
         return 0;
      if (clearance_mode.startsWith(Translator.clearanceModeToString(1,english)))
         return 1;
      return 0;     
   }

   public static int stringToClearanceMode(String clearance_mode) {
      return stringToClearanceMode(clearance_mode,false);
   }

   
   public static String areaStatusToString(int status, boolean english) {
      switch(status) {
         case 0:
            return Translator.translate("AreaStatusNotSpecified",english);
         case 1:
            return Translator.translate("AreaStatusOk",english);
         case 2:
            return Translator.translate("AreaStatusCritical",english);
         case 3:
            return Translator.translate("AreaStatusHidden",english);
         default:
            return Unknown;
      }
   }
   
   public static String areaStatusToString(int status) {
      return areaStatusToString(status,false);
   }
   
   
   public static String restrictorTypeToString(int type, boolean english) {
      switch(type) {
         case 0:
            return Translator.translate("RestrictorTwoPlanes",english);
         case 1:
            return Translator.translate("RestrictorSphere",english);
         case 2:
            return Translator.translate("RestrictorHalfSpace",english);
         default:
            return Unknown;
      }
   }
   
   public static String restrictorTypeToString(int type) {
      return restrictorTypeToString(type,false);
   }
   
   
   public static String intervalToString(int interval, boolean english) {
      switch(interval) {
         case 0:
            return Translator.translate("ParametersCheckLimitsInsideLabel",english);
         case 1:
            return Translator.translate("ParametersCheckLimitsOutsideLabel",english);
         default:
            return Unknown;
      }
   }
   
   public static String intervalToString(int interval) {
      return intervalToString(interval,false);
   }
   
   
   /**
    * Exact match against the translated labels; anything else, including a label in the other
    * language, gives 0.
    */
   public static int stringToInterval(String interval, boolean english) {
      if (interval.equals(intervalToString(0,english))) return 0;
      if (interval.equals(intervalToString(1,english))) return 1;
      return 0;
   }
   
   public static int stringToInterval(String interval) {
      return stringToInterval(interval,false);
   }
   
   
   public static String booleanToString(boolean value, boolean english) {
      if (value==true) {
         return Translator.translate("BooleanTrue",english);
      }
      return Translator.translate("BooleanFalse",english);
   }
   
   public static String booleanToString(boolean value) {
      return booleanToString(value,false);
   }
   
   
   /**
    * Only an exact match with the translated true label gives true; every other string, including
    * text in the other language, is false.
    */
   public static boolean stringToBoolean(String value, boolean english) {
      if (value.equals(booleanToString(true,english))) return true;
      return false;
   }
   
   public static boolean stringToBoolean(String value) {
      return stringToBoolean(value,false);
   }
   
   
   public static String restrictOperationToString(int operation, boolean english) {
      switch(operation) {
         case 0:
            return Translator.translate("OperationIntersectionButton",english);
         case 1:
            return Translator.translate("OperationUnionButton",english);
         default:
            return Unknown;
      }
   }
   
   public static String restrictOperationToString(int operation) {
      return restrictOperationToString(operation,false );
   }
   
   
   /**
    * Tries code 1 first, then 0, and unmatched text also defaults to 0.
    */
   public static int stringToRestrictOperation(String operation, boolean english) {
      if (operation.equals(restrictOperationToString(1,english)))
         return 1;
      if (operation.equals(restrictOperationToString(0,english)))
         return 0;
      return 0;
   }
   
   public static int stringToRestrictOperation(String operation) {
      return stringToRestrictOperation(operation,false);
   }


   /**
    * Not translated: any string other than "Assembly", including "Part", maps to 2.
    * modelTypeToString shows every code other than 1 as "Part".
    */
   public static int stringToModelType(String model_type) {
      if (model_type.equals("Assembly"))
         return 1;
      else
         return 2;
   }

   public static String modelTypeToString(int model_type) {
      if (model_type==1)
         return "Assembly";
      else
         return "Part";
   }


   /**
    * An untranslated mapping between the literal names and codes 1 to 3. Unknown names give 0, and
    * proTypeToString returns an empty string for any code outside 1 to 3.
    */
   public static int stringToProType(String pro_type) {
      if (pro_type.equals("Surface"))
         return 1;
      else if (pro_type.equals("CSys"))
         return 3;
      else if (pro_type.equals("Point"))
         return 2;
      else
         return 0;
   }

   public static String proTypeToString(int pro_type) {
      if (pro_type==1)
         return "Surface";
      else if (pro_type==3)
         return "CSys";
      else if (pro_type==2)
         return "Point";
      else
         return "";
   }
   
}
