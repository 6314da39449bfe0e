/*
 * A Gson model: fields are filled by reflection from the keys named in @SerializedName, and
 * @Expose marks them for a Gson built to require it. There are no setters, so the getters only
 * read the parsed reply. A key missing from the JSON leaves its field null; code is an Integer, so
 * it can be null too.
 */
package com.beltetec.photoeditorstorymaker.store.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of the store's action endpoints (register, support, follow...): a code, a message and
 * named values.
 */
public class ApiResponse {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("values")
    private List<Value> values;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Value> getValues() {
        return values;
    }

    /**
     * One named entry of values; both parts stay strings, whatever the server meant them to hold.
     */
    public static class Value {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
