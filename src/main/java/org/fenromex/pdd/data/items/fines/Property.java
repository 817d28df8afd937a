/*
 * Describes a property legend entry: a letter, a text and a hex color that setColor maps to a
 * color resource, which also decides sort order.
 */
package org.fenromex.pdd.data.items.fines;

import app.core.ColorRes;

public class Property implements Comparable<Property> {
	private String color;
  public String letter;
	public String text;
	private int id_icon = -1;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
    // The hex match ignores case, any other string falls back, and a null color throws.
    if (color.equalsIgnoreCase("#000000")) {
      id_icon = ColorRes.black;
    } else if (color.equalsIgnoreCase("#9b1b26")) {
      id_icon = ColorRes.red;
    } else if (color.equalsIgnoreCase("#7130d1")) {
      id_icon = ColorRes.violet;
    } else {
      id_icon = ColorRes.fallback;
    }
	}
	
	@Override
  public int compareTo(Property rhs) {
    final Property lhs = this;
    if (rhs.id_icon == lhs.id_icon)
      return 0;
    if (lhs.id_icon == ColorRes.black)// черный
      return 1;
    if (rhs.id_icon == ColorRes.black)
      return -1;

    if (lhs.id_icon == ColorRes.violet)// фиолетовый
      return 1;
    if (rhs.id_icon == ColorRes.violet)
      return -1;

    if (lhs.id_icon == ColorRes.fallback)
      return -1;
    if (rhs.id_icon == ColorRes.fallback)
      return 1;

    throw new IllegalStateException();
  }


  public Property(String letter,String color,String text){
    super();
    this.letter = letter;
    setColor(color);
    this.text= text;
  }

  public Property(){}


}
