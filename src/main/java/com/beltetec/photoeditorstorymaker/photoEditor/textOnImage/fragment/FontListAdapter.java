/*
 * Lists store items as tappable thumbnails in a RecyclerView. On each bind it checks
 * DownloadTagStore by item id and shows a download tag only on items not yet downloaded, then
 * loads the thumbnail. A tap hands the item's position, download URL, id and that row's progress
 * views to the PackClickListener, which drives the download and updates those views.
 */
package com.beltetec.photoeditorstorymaker.photoEditor.textOnImage.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.photoeditorstorymaker.R;
import com.beltetec.photoeditorstorymaker.store.model.StoreItem;
import com.beltetec.photoeditorstorymaker.store.ui.listener.PackClickListener;
import com.beltetec.photoeditorstorymaker.store.ui.storage.DownloadTagStore;

import java.util.List;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontItemHolder> {

    Context context;
    List<StoreItem> items;
    private PackClickListener clickListener;
    private DownloadTagStore downloadTagStore;


    /**
     * The list is kept by reference, so items added to it later appear after the caller calls
     * notifyDataSetChanged.
     */
    public FontListAdapter(Context context, FontListener listener, List<StoreItem> fontModels, PackClickListener clickListener) {
        this.context = context;
        items = fontModels;
        this.clickListener = clickListener;

    }

    @NonNull
    @Override
    public FontItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        return new FontListAdapter.FontItemHolder(inflater.inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FontItemHolder holder, final int position) {

        // A fresh DownloadTagStore is read on every bind, so a redraw reflects downloads recorded
        // since the last bind. The thumbnail is then loaded center-cropped from the store host,
        // taken from the store.cdn.url system property with a default, under assets/upload/.
        downloadTagStore = new DownloadTagStore(context);
        if(downloadTagStore.isDownloaded(items.get(position).getId())){
            holder.downloadTag.setVisibility(View.GONE);
        }else {
            holder.downloadTag.setVisibility(View.VISIBLE);
        }

        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(System.getProperty("store.cdn.url", "https://cdn.example/") + "assets/upload/"+items.get(position).getVideoThumbnail())
                .centerCrop())
                .into(holder.thumbnail);

        // The click captures the bind-time position and this holder's progress views, so the
        // listener can show download progress in the exact row that was tapped.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onPackClick(position, items.get(position).getVideoUrl(), items.get(position).getId(), holder.downloadProgressText, holder.progressBar);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface FontListener {
    }

    /**
     * Caches the row's views once so binding does not search the layout each time.
     */
    public static class FontItemHolder extends RecyclerView.ViewHolder {


        FrameLayout frame;
        ImageView thumbnail;
        LinearLayout downloadTag;
        LinearLayout downloadProgressText;
        ProgressBar progressBar;

        public FontItemHolder(@NonNull View itemView) {
            super(itemView);

            frame = itemView.findViewById(R.id.font_section);
            thumbnail = itemView.findViewById(R.id.imgFont_id);
            downloadTag = itemView.findViewById(R.id.liner_download_tag_font);
            downloadProgressText = itemView.findViewById(R.id.linear_txt_download_progress);
            progressBar = itemView.findViewById(R.id.progress_bar_download_text);

        }
    }
}
