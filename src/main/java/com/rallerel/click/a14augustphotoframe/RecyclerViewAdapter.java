/*
 * Backs a RecyclerView with a list of strings. Each ViewHolder listens for taps and long presses
 * on its row. It forwards them, with the row's current position, to the adapter, which acts on the
 * message at that position. The list is stored as given, not copied, so later changes to it show
 * only after the usual notify calls.
 */
package com.rallerel.click.a14augustphotoframe;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One row per message: a tap shares the message, a long press copies it to the clipboard.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
        implements ItemClickListener {
    private final Context context;
    private final List<String> messages;

    public RecyclerViewAdapter(Context context, List<String> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are resolved.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        // The adapter passes itself as the listener, so every holder reports back to this one
        // adapter.
        return new ViewHolder(row, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the text changes on rebind. The listeners were set once per holder and read the
        // position at click time, so recycled rows act on the right message.
        holder.message.setText(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onClick(View view, int position, boolean isLongClick) {
        String text = messages.get(position);
        if (isLongClick) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // setPrimaryClip replaces whatever the clipboard held; "message" is only the clip's
            // label.
            clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
        } else {
            // ACTION_SEND with text/plain and EXTRA_TEXT lets any app that accepts shared text be
            // picked; the null title leaves the chooser's default.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            // The context is the application's, so the chooser needs a task of its own.
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The class is static, so a holder keeps no reference to the adapter beyond the listener it is
     * given.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Package-visible so onBindViewHolder can set the text directly.
         */
        final TextView message;
        private final ItemClickListener itemClickListener;

        ViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            this.message = itemView.findViewById(R.id.message);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            itemClickListener.onClick(view, getAdapterPosition(), true);
            // Returning true consumes the long press, so no tap follows it.
            return true;
        }
    }
}
