package app.core;

public abstract class ScreenStrings {
    public static int stringResA = R.string.Q07_CAPTION_PRIVACY_PRIVATE_RELATIONSHIPS;
    public static int stringResB = R.string.Q07_CAPTION_PRIVACY_PRIVATE_NAME_AND_PHOTO;
    public static int stringResC = R.string.Q40_11_CAPTION_CONTAINING_LANGUAGE;
    public static int stringResD = R.string.Q40_11_CAPTION_NOT_CONTAINING_LANGUAGE;
    public static int stringResE = R.string.Q40_10_CAPTION_BIRTHPLACE;
    public static int stringResF = R.string.Q40_9_CAPTION_EDUCATION;
    public static int stringResG = R.string.Q40_8_CAPTION_HIGHEST_EDUCATION_LEVEL;
    public static int stringResH = R.string.Q07_CAPTION_LANGUAGES_SPOKEN;
    public static int stringResI = R.string.Q40_7_CAPTION_FAMILY_PLANS;
    public static int stringResJ = R.string.Q40_CAPTION_CHILDREN;
    public static int stringResK = R.string.Q07_CAPTION_FAMILY_PLANS;
    public static int stringResL = R.string.Q07_CAPTION_CHILDREN;
    public static int stringResM = R.string.Q07_CAPTION_LANGUAGES;
    public static int stringResN = R.string.Q07_CAPTION_EDUCATION;
    public static int stringResO = R.string.Q07_CAPTION_SMOKING;
    public static int stringResP = R.string.Q07_CAPTION_DRINKING;
    public static int stringResQ = R.string.Q07_SMOKING_DRINKING_DESCRIPTION;
    public static int stringResR = R.string.Q07_CAPTION_POLITICS;
    public static int stringResS = R.string.Q07_CAPTION_KINK;
    public static int stringResT = R.string.Q07_CAPTION_EDUCATION_WITHOUT_JS;
    public static int stringResU = R.string.Q07_CAPTION_DRINKING_WITHOUT_JS;
    public static int stringResV = R.string.Q07_CAPTION_WORK_WITHOUT_JS;
    public static int stringResW = R.string.Q07_CAPTION_EXERCISE_WITHOUT_JS;
    public static int stringResX = R.string.Q07_CAPTION_PRIVACY_CANDIDATES_EDIT;
    public static int stringResY = R.string.screen8_radio_button_block_app_on_score_below;
    public static int stringResZ = R.string.album_option_image;
}
