// Stand-in for Google Mobile Ads' AdRequest.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int GENDER_UNKNOWN = 0, GENDER_MALE = 1, GENDER_FEMALE = 2;
    public final int gender;

    private AdRequest(int gender) { this.gender = gender; }

    /**
     * Keeps only the gender, unlike Google's builder, which takes more.
     */
    public static final class Builder {
        private int gender;
        public Builder setGender(int g) { gender = g; return this; }
        public AdRequest build() { return new AdRequest(gender); }
    }
}
