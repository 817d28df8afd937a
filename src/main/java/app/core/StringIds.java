/*
 * A table of int fields in an abstract class with no methods. Thirty-three fields, stringId01 to
 * stringId33, receive fixed literals in a static initializer, and every other field copies a
 * constant from the app's generated R.string class in its declaration. Java runs these
 * initializers in textual order when the class is first initialized, so the R.string fields before
 * the static block are set before it and the ones after it are set later. No field depends on
 * another, so that order does not change any value.
 */
package app.core;

import org.fenromex.pdd.R;

public abstract class StringIds {
   /**
    * Declared without values; the static block below sets them. The numbering is out of order:
    * stringId08 to stringId33 come first and stringId01 to stringId07 last, both here and in the
    * static block.
    */
   public static int stringId08;
   public static int stringId09;
   public static int stringId10;
   public static int stringId11;
   public static int stringId12;
   public static int stringId13;
   public static int stringId14;
   public static int stringId15;
   public static int stringId16;
   public static int stringId17;
   public static int stringId18;
   public static int stringId19;
   public static int stringId20;
   public static int stringId21;
   public static int stringId22;
   public static int stringId23;
   public static int stringId24;
   public static int stringId25;
   public static int stringId26;
   public static int stringId27;
   public static int stringId28;
   public static int stringId29;
   public static int stringId30;
   public static int stringId31;
   public static int stringId32;
   public static int stringId33;
   public static int stringId01;
   public static int stringId02;
   public static int stringId03;
   public static int stringId04;
   public static int stringId05;
   public static int stringId06;
   public static int stringId07;
   /**
    * None of these fields is final, so each holds a copy of its R.string value taken at class
    * initialization, and an assignment elsewhere would change what later readers get. Field and
    * resource names do not always match: startTicket reads start_label.
    */
   public static int startTicket = R.string.start_label;
   public static int roadSignsTitle = R.string.road_signs;
   public static int roadSignsDictionary = R.string.road_signs_dictionary;
   public static int allowedMistakesHint = R.string.allowed_mistakes_hint;
   public static int dvsaExamTitle = R.string.dvsa_exam_title;
   public static int examDescription = R.string.exam_description;
   public static int flasherModeTitle = R.string.flasher_mode_title;
   public static int flasherModeDescription = R.string.flasher_mode_description;
   public static int individualExamTitle = R.string.individual_exam_title;
   public static int individualExamDescription = R.string.individual_exam_description;
   public static int marathonTitle = R.string.marathon_title;
   public static int marathonDescription = R.string.marathon_description;
   public static int otherModesTitle = R.string.other_modes_title;
   public static int otherModesDescription = R.string.other_modes_description;
   public static int questionsTitle = R.string.questions_title;
   public static int questionsDescription = R.string.questions_description;
   /**
    * Unlike its neighbours, timedExamDescription has no matching title field in this class.
    */
   public static int timedExamDescription = R.string.timed_exam_description;
   public static int videoModeTitle = R.string.video_mode_title;
   public static int videoModeDescription = R.string.video_mode_description;
   public static int warningModeTitle = R.string.warning_mode_title;
   public static int warningModeDescription = R.string.warning_mode_description;
   /**
    * The six numbered modes each have a title field followed by a description field, read from the
    * matching mode_..._title and mode_..._description resources.
    */
   public static int modeOneTitle = R.string.mode_one_title;
   public static int modeOneDescription = R.string.mode_one_description;
   public static int modeTwoTitle = R.string.mode_two_title;
   public static int modeTwoDescription = R.string.mode_two_description;
   public static int modeThreeTitle = R.string.mode_three_title;
   public static int modeThreeDescription = R.string.mode_three_description;
   public static int modeFourTitle = R.string.mode_four_title;
   public static int modeFourDescription = R.string.mode_four_description;
   public static int modeFiveTitle = R.string.mode_five_title;
   public static int modeFiveDescription = R.string.mode_five_description;
   public static int modeSixTitle = R.string.mode_six_title;
   public static int modeSixDescription = R.string.mode_six_description;
   /**
    * Declared apart from examDescription, which sits near the top of the list; both read R.string
    * constants the same way.
    */
   public static int examTitle = R.string.exam_title;

   static {
      // Each value is a plain literal, not a reference to R.string, so regenerating R leaves these
      // fields unchanged.
      stringId08 = 2131951952;
      stringId09 = 2131951953;
      stringId10 = 2131951954;
      stringId11 = 2131951955;
      stringId12 = 2131951956;
      stringId13 = 2131951957;
      stringId14 = 2131951958;
      stringId15 = 2131951959;
      stringId16 = 2131951960;
      stringId17 = 2131951961;
      stringId18 = 2131951962;
      stringId19 = 2131951963;
      stringId20 = 2131951964;
      stringId21 = 2131951965;
      stringId22 = 2131951966;
      stringId23 = 2131951967;
      stringId24 = 2131951968;
      stringId25 = 2131951969;
      stringId26 = 2131951970;
      stringId27 = 2131951971;
      stringId28 = 2131951972;
      // From stringId29 the literals go up by one through stringId33 and continue with stringId01
      // to stringId07, forming one run of consecutive values.
      stringId29 = 2131952021;
      stringId30 = 2131952022;
      stringId31 = 2131952023;
      stringId32 = 2131952024;
      stringId33 = 2131952025;
      stringId01 = 2131952026;
      stringId02 = 2131952027;
      stringId03 = 2131952028;
      stringId04 = 2131952029;
      stringId05 = 2131952030;
      stringId06 = 2131952031;
      stringId07 = 2131952032;
   }

   // Express mode screens (progress and about pages).
   public static int progressTitle = R.string.express_progress_title;
   /**
    * Field names do not match the express_ resource names exactly: startButton reads
    * express_start_button and aboutScreenTitle reads express_about_title. Search by the resource
    * name when tracing where a string comes from.
    */
   public static int startButton = R.string.express_start_button;
   public static int knowPerfectTitle = R.string.express_know_perfect;
   public static int knowGoodTitle = R.string.express_know_good;
   public static int knowTitle = R.string.express_know;
   public static int dontKnowTitle = R.string.express_dont_know;
   public static int aboutScreenTitle = R.string.express_about_title;
   public static int aboutInfoTitle = R.string.express_about_info_title;
   public static int aboutInfoDescription = R.string.express_about_info_description;
   /**
    * The four group entries each pair a title with a description, read from
    * express_group_first_title and express_group_first_description, and likewise for second, third
    * and fourth.
    */
   public static int groupsTitle = R.string.express_groups_title;
   public static int firstGroupTitle = R.string.express_group_first_title;
   public static int firstGroupDescription = R.string.express_group_first_description;
   public static int secondGroupTitle = R.string.express_group_second_title;
   public static int secondGroupDescription = R.string.express_group_second_description;
   public static int thirdGroupTitle = R.string.express_group_third_title;
   public static int thirdGroupDescription = R.string.express_group_third_description;
   public static int fourthGroupTitle = R.string.express_group_fourth_title;
   public static int fourthGroupDescription = R.string.express_group_fourth_description;
   /**
    * Not part of the express set despite where it sits: it reads choose_test_title.
    */
   public static int chooseTestTitle = R.string.choose_test_title;
   /** Titles of the choose-test tabs: tickets, topics, modes. */
   public static int firstTabTitle = R.string.paper_select_papers_tab;
   /**
    * The tab fields read paper_select_ resources whose names differ from the fields:
    * secondTabTitle reads paper_select_themes_tab and thirdTabTitle reads paper_select_exam_tab.
    */
   public static int secondTabTitle = R.string.paper_select_themes_tab;
   public static int thirdTabTitle = R.string.paper_select_exam_tab;
}
