/*
 * Mutable holder of a key and a value string, both null until set; the constructors take a
 * MongoS2sAdapter but do not keep it.
 */
package com.rendafen.lfchildread.mongo.adp.adapters;

final class ValuePair {
    private String key;
    private String value;

    ValuePair(MongoS2sAdapter mongoS2sAdapter, byte b) {
        this(mongoS2sAdapter);
    }

    private ValuePair(MongoS2sAdapter mongoS2sAdapter) {
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
