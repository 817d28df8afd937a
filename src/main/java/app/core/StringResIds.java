/*
 * Twelve public static ints, followed by named aliases for them; every field is public and
 * non-final.
 */
package app.core;

public abstract class StringResIds {
    /**
     * Each alias below copies its value when the class initializes. Reassigning stringIdA
     * afterwards leaves autoMintSubtitle holding the old number, so any change must be made to
     * both names.
     */
    public static int stringIdA = 2131951933;
    public static int stringIdB = 2131951934;
    public static int stringIdC = 2131951935;
    public static int stringIdD = 2131951936;
    public static int stringIdE = 2131951937;
    public static int stringIdF = 2131951938;
    public static int stringIdG = 2131951939;
    public static int stringIdH = 2131951940;
    public static int stringIdI = 2131951941;
    public static int stringIdJ = 2131951942;
    public static int stringIdK = 2131951943;
    public static int stringIdL = 2131951944;

    // Names of the internal exam setup strings: the ids above in resource (alphabetical) order.
    public static int autoMintSubtitle = stringIdA;
    public static int autoMintTitle = stringIdB;
    public static int autoSignSubtitle = stringIdC;
    public static int autoSignTitle = stringIdD;
    public static int firstNumbersTitle = stringIdE;
    public static int fullScoresTitle = stringIdF;
    public static int screenTitle = stringIdG;
    public static int secondNumbersTitle = stringIdH;
    public static int settingsTitle = stringIdI;
    public static int startExam = stringIdJ;
    public static int startExamLocked = stringIdK;
    public static int timeFormat = stringIdL;
}
