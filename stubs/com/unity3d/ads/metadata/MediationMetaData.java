package com.unity3d.ads.metadata;

import android.content.Context;

// Stand-in for Unity Ads' mediation metadata: takes the ordinals of shown and missed impressions;
// commit sends nothing.
public class MediationMetaData {

    public MediationMetaData(Context context) {
    }

    public void setOrdinal(int ordinal) {
    }

    public void setMissedImpressionOrdinal(int ordinal) {
    }

    public void commit() {
    }
}
