/*
 * Holds string key-value pairs and carries them across a Parcel. writeToParcel writes the entry
 * count and then each key and value, and the private constructor reads them back in that same
 * order through CREATOR, so the two must change together. clone is Object's shallow copy, so the
 * copy shares the same values map.
 */
package jp.co.ixvomex.solitaire.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyListItem implements Parcelable, Cloneable {
	private HashMap<String, String> values;
	
	/**
	 * CREATOR goes through the package constructor, whose byte argument is ignored.
	 */
	public static final Creator<MyListItem> CREATOR = new Creator(){
		public final Object createFromParcel(Parcel parcel){
			return (new MyListItem(parcel, (byte)0));
		}

		public final Object[] newArray(int size){
			return (new MyListItem[size]);
		}
	};
	
	public MyListItem() {
		values = new HashMap<String,String>();
	}
	
	private MyListItem(Parcel parcel){
		values = new HashMap<String,String>();
		int l = parcel.readInt();
		for(int i = 0; i < l; i++){
			String p = parcel.readString();
			String q = parcel.readString();
			values.put(p, q);
		}
	}

	MyListItem(Parcel parcel, byte flag){
		this(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Pairs are written in HashMap iteration order. They are read back into a new map, so the
		// order does not affect the result.
		Set<Map.Entry<String,String>> st = values.entrySet();
		parcel.writeInt(st.size());
		for(Map.Entry<String,String> e: st){
			parcel.writeString(e.getKey());
			parcel.writeString(e.getValue());
		}
	}
	
	@Override
	public Object clone(){
		java.lang.Object p;
		try {
			p = super.clone();
		}catch(CloneNotSupportedException exception){
			p = null;
		}
		return p;
		
	}
	/**
	 * Returns the value previously stored under k, or null if there was none.
	 */
	public final String putValue(String k, String v){
		return (String)values.put(k, v);
	}
	public String toString() {
		return values.toString();
	}
	public final String getValue(java.lang.Object p){
		return (String)values.get(p);
	}
	// The ad mediation's names for putValue and the entry count.
	public final String put(String k, String v){
		return putValue(k, v);
	}
	public final int count(){
		return values.size();
	}
}
