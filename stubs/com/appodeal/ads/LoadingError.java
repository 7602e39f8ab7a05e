package com.appodeal.ads;

// Stand-in for the Appodeal SDK's load errors: the values the adapters report, each with a code.
public enum LoadingError {
    NoFill, InternalError, IncorrectCreative, AdTypeNotSupportedInAdapter;

    public int getCode() {
        return ordinal() + 1;
    }
}
