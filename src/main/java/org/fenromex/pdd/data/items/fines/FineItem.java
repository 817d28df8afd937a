/*
 * Holds one fine record with its code reference, names, text, property letters and tags, filled
 * either field by field by the asset reader or through the full constructor.
 */
package org.fenromex.pdd.data.items.fines;

import android.content.Context;

public class FineItem {
	public int ID;
	public String KoAP;
	public String Name;
	public String NameFull;
	public String Themes;
	public String Text;
	public String Properties;
	private String[] Tags;
	public String ConsultantDopName;
	public String ConsultantUrl;
  public String ConsultantDopUrl;

	public FineItem() {
	}
	
	public Property getProperty(Context context){
		// Properties must be non-null here. Only the letter b is looked up, so "ab" yields
		// property b and "a" yields null.
		if(Properties.length() == 0) return null;
		if(!Properties.contains("b")) return null;
		return PropertyDataAdapter.getProperty(context, 'b');
	}
	
	public String[] getTags() {
	   return Tags;
	}
	
	/**
	 * A null argument gives an empty array; otherwise the string is split on commas, so "x,y"
	 * gives two tags and "" gives one empty tag.
	 */
	public void setTags(String sTags) {
	   if(sTags == null){
	      Tags = new String[0];
	   }
	   else
	      Tags = sTags.split(",");
	}

  /**
   * The alias parameter goes into Properties and section goes into KoAP, and Themes is left null.
   */
  public FineItem(int ID, String name, String alias, String section, String text, String nameFull, String tags, String consultantUrl, String consultantDopName, String consultantDopUrl) {
    this.ID = ID;
    this.Name = name;
    this.NameFull = nameFull;
    this.Properties = alias;
    this.KoAP = section;
    this.Text = text;
    setTags(tags);
    this.ConsultantUrl = consultantUrl;
    this.ConsultantDopName = consultantDopName;
    this.ConsultantDopUrl = consultantDopUrl;
  }

  @Override
	public String toString() {
		return ("koap: " + KoAP + "\nname: " + Name + "\nname full: " + NameFull + "\ntext: " + Text).replace('(',' ').replace(',',' ');
	}
	
}
