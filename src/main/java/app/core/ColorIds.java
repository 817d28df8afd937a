/*
 * Keeps sixteen int values in public static fields of an abstract class with no methods. A static
 * initializer writes each field from a fixed literal when the class is first initialized, and
 * other code reads the fields from there.
 */
package app.core;

public abstract class ColorIds {
   public static int colorId01;
   public static int colorId02;
   public static int colorId03;
   public static int colorId04;
   public static int colorId05;
   public static int colorId06;
   public static int colorId07;
   public static int colorId08;
   public static int colorId09;
   public static int colorId10;
   public static int colorId11;
   public static int colorId12;
   public static int colorId13;
   public static int colorId14;
   public static int colorId15;
   public static int colorId16;

   static {
      // The fields are not final, so they are not compile-time constants. Readers fetch the stored
      // value at run time instead of an inlined copy, and an assignment anywhere else would change
      // what every later reader sees. The literals here rise strictly from colorId01 to colorId16.
      colorId01 = 2131099719;
      colorId02 = 2131099747;
      colorId03 = 2131099751;
      colorId04 = 2131099752;
      colorId05 = 2131099753;
      colorId06 = 2131099754;
      colorId07 = 2131100377;
      colorId08 = 2131100378;
      colorId09 = 2131100379;
      colorId10 = 2131100380;
      colorId11 = 2131100381;
      colorId12 = 2131100386;
      colorId13 = 2131100440;
      colorId14 = 2131100467;
      colorId15 = 2131100468;
      colorId16 = 2131100471;
   }
}
