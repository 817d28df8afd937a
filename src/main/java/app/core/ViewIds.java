/*
 * A table of int fields in an abstract class with no methods. Seventy-one numbered fields take
 * fixed literals in their declarations, and the rest copy constants from the app's generated R.id
 * class. All are initialized in textual order when the class is first initialized, and none
 * depends on another.
 */
package app.core;

public abstract class ViewIds {
	/**
	 * None of these fields is final, so readers fetch the stored value at run time rather than an
	 * inlined constant, and an assignment elsewhere would change it for every later reader. The
	 * literals rise strictly from viewId01 to viewId71.
	 */
	public static int viewId01 = 2131361913;
	public static int viewId02 = 2131361922;
	public static int viewId03 = 2131361924;
	public static int viewId04 = 2131361938;
	public static int viewId05 = 2131361962;
	public static int viewId06 = 2131361963;
	public static int viewId07 = 2131362092;
	public static int viewId08 = 2131362126;
	public static int viewId09 = 2131362184;
	public static int viewId10 = 2131362185;
	public static int viewId11 = 2131362186;
	public static int viewId12 = 2131362189;
	public static int viewId13 = 2131362191;
	public static int viewId14 = 2131362192;
	public static int viewId15 = 2131362194;
	public static int viewId16 = 2131362201;
	public static int viewId17 = 2131362212;
	public static int viewId18 = 2131362214;
	public static int viewId19 = 2131362215;
	public static int viewId20 = 2131362216;
	public static int viewId21 = 2131362217;
	public static int viewId22 = 2131362219;
	public static int viewId23 = 2131362220;
	public static int viewId24 = 2131362221;
	public static int viewId25 = 2131362222;
	public static int viewId26 = 2131362223;
	public static int viewId27 = 2131362224;
	public static int viewId28 = 2131362227;
	public static int viewId29 = 2131362228;
	public static int viewId30 = 2131362229;
	public static int viewId31 = 2131362230;
	public static int viewId32 = 2131362234;
	public static int viewId33 = 2131362236;
	public static int viewId34 = 2131362237;
	public static int viewId35 = 2131362238;
	public static int viewId36 = 2131362239;
	public static int viewId37 = 2131362240;
	public static int viewId38 = 2131362244;
	public static int viewId39 = 2131362245;
	public static int viewId40 = 2131362246;
	public static int viewId41 = 2131362247;
	public static int viewId42 = 2131362248;
	public static int viewId43 = 2131362249;
	public static int viewId44 = 2131362264;
	public static int viewId45 = 2131362265;
	public static int viewId46 = 2131362266;
	public static int viewId47 = 2131362267;
	public static int viewId48 = 2131362268;
	public static int viewId49 = 2131362269;
	public static int viewId50 = 2131362270;
	public static int viewId51 = 2131362271;
	public static int viewId52 = 2131362272;
	public static int viewId53 = 2131362273;
	public static int viewId54 = 2131362274;
	public static int viewId55 = 2131362275;
	public static int viewId56 = 2131362276;
	public static int viewId57 = 2131362277;
	public static int viewId58 = 2131362333;
	public static int viewId59 = 2131362361;
	public static int viewId60 = 2131362370;
	public static int viewId61 = 2131362371;
	public static int viewId62 = 2131362435;
	public static int viewId63 = 2131362436;
	public static int viewId64 = 2131362438;
	public static int viewId65 = 2131362439;
	public static int viewId66 = 2131362440;
	public static int viewId67 = 2131362441;
	public static int viewId68 = 2131362442;
	public static int viewId69 = 2131362443;
	public static int viewId70 = 2131362472;
	public static int viewId71 = 2131362490;
	/** The text of an ItemViewBinding row (layout item_view). */
	public static int labelId = org.fenromex.pdd.R.id.label;

	/** Views of the old quiz screens (quiz_intro_fragment, quiz_game_fragment, quiz_answers_fragment, activity_quiz). */
	public static int toolbar = org.fenromex.pdd.R.id.toolbar;
	/**
	 * These fields take their values from R.id instead of literals, so they follow any
	 * regeneration of R. Each has the same name as its R.id entry, so search by either name when
	 * tracing a view.
	 */
	public static int singleGameButton = org.fenromex.pdd.R.id.singleGameButton;
	public static int multiplayerButton = org.fenromex.pdd.R.id.multiplayerButton;
	public static int questionsPager = org.fenromex.pdd.R.id.questionsPager;
	public static int progressLine = org.fenromex.pdd.R.id.progressLine;
	public static int playerPin = org.fenromex.pdd.R.id.playerPin;
	public static int enemyPin = org.fenromex.pdd.R.id.enemyPin;
	public static int quizPager = org.fenromex.pdd.R.id.quizPager;
	public static int questionNumberTitle = org.fenromex.pdd.R.id.questionNumberTitle;
	public static int stripeRecycler = org.fenromex.pdd.R.id.stripeRecycler;
}
