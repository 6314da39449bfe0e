/*
 * Models a photo search result: the total hit count, the page count and the Photo list, decoded by
 * Gson and sent through a Parcel so another component receives it whole.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchResults implements Parcelable {

    public static final Parcelable.Creator<SearchResults> CREATOR = new Parcelable.Creator<SearchResults>() {
        @Override
        public SearchResults createFromParcel(Parcel parcel) {
            SearchResults searchResults = new SearchResults();
            // Reads total, totalPages and then the list, matching writeToParcel; Photo's class
            // loader lets readList rebuild each element.
            searchResults.total = (Integer) parcel.readValue(Integer.class.getClassLoader());
            searchResults.totalPages = (Integer) parcel.readValue(Integer.class.getClassLoader());
            // readList adds into an existing list
            searchResults.results = new ArrayList<>();
            parcel.readList(searchResults.results, Photo.class.getClassLoader());
            return searchResults;
        }

        @Override
        public SearchResults[] newArray(int i) {
            return new SearchResults[i];
        }
    };
    
    @Expose
    @SerializedName("total")
    public Integer total;
    @Expose
    @SerializedName("total_pages")
    public Integer totalPages;
    @Expose
    @SerializedName("results")
    public List<Photo> results;

    /**
     * results starts null and is set later by Gson or by createFromParcel.
     */
    public SearchResults() {
        this.results = null;
    }

    public List<Photo> getResults() {
        return results;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(total);
        parcel.writeValue(totalPages);
        // writeList stores the length first and writes -1 for a null list, which readList skips,
        // so a null list comes back as an empty list rather than null.
        parcel.writeList(results);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
