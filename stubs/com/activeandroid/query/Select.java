// Stand-in for the ActiveAndroid library: only the members that this app calls.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
