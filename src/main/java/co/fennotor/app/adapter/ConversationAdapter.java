/*
 * Keeps a master list of conversation entries and a filtered list that the RecyclerView shows.
 * Adding, removing and moving entries, and setting a new filter, go through applyFilter, which
 * rebuilds the shown list and redraws everything. Changes to one field, such as a last message,
 * read state, online flag or profile, change the entry and redraw only its visible row, if there
 * is one. Both lists hold the same entry objects, so a change made through one list shows through
 * the other.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.firebase.Conversation;
import co.fennotor.app.model.firebase.ConversationMessage;
import co.fennotor.app.model.firebase.ConversationUser;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.TypefaceUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter<ConversationAdapter.ViewHolder> {
    /**
     * Kept in order of arrival, and the visible list keeps the same order.
     */
    private List<ConversationEntry> allConversations = new ArrayList<>();
    private List<ConversationEntry> visibleConversations = new ArrayList<>();

    /**
     * Stored in lower case; it stays null until setFilter is first called, and until then every
     * entry shows.
     */
    private String filter;

    private ConversationClickListener listener;

    private boolean thumbnailMode;

    public ConversationAdapter(Context context, AppComponent component, ConversationClickListener listener, boolean thumbnailMode) {
        super(context);

        this.listener = listener;
        this.thumbnailMode = thumbnailMode;

        component.inject(this);
    }

    @Override
    public int getItemCount() {
        return visibleConversations.size();
    }

    /**
     * The argument must not be null; "AnN", for example, is stored as "ann" before matching.
     */
    public void setFilter(String filter) {
        this.filter = filter.toLowerCase();

        applyFilter();
    }

    /**
     * An entry always passes when its conversation is null, and every entry passes when the filter
     * is null or empty.
     */
    private void applyFilter() {
        visibleConversations.clear();

        for (ConversationEntry entry : allConversations) {
            if (filter == null || filter.length() <= 0 || entry.conversation == null || entry.conversation.matchesFilter(filter)) {
                visibleConversations.add(entry);
            }
        }

        // The refresh covers the whole list because the positions of the shown entries may all
        // have shifted.
        notifyDataSetChanged();
    }

    /**
     * The row is redrawn first if it is already shown. When the key already exists, the stored
     * Conversation object stays and is not replaced by the argument.
     */
    public void upsertConversation(Conversation conversation) {
        notifyConversationChanged(conversation.getKey());

        if (indexOfConversation(conversation.getKey()) < 0) {
            addConversation(conversation);
        }
    }

    /**
     * Appends without checking the key, so two calls with one key give two entries;
     * upsertConversation checks first.
     */
    public void addConversation(Conversation conversation) {
        ConversationEntry entry = new ConversationEntry();
        entry.conversation = conversation;

        allConversations.add(entry);

        applyFilter();
    }

    /**
     * Returns the removed conversation, or null with no redraw when the ID is unknown.
     */
    public Conversation removeConversation(String conversationID) {
        int index = indexOfConversation(conversationID);
        Conversation conversation = null;

        if (index >= 0) {
            conversation = allConversations.get(index).conversation;
            allConversations.remove(index);

            applyFilter();
        }

        return conversation;
    }

    /**
     * Moves the entry, with the profile and online state it already holds, into the other
     * adapter. Returns null and changes nothing when the ID is unknown.
     */
    public Conversation moveConversation(String conversationID, ConversationAdapter to) {
        int index = indexOfConversation(conversationID);
        if (index < 0) {
            return null;
        }
        ConversationEntry entry = allConversations.remove(index);
        applyFilter();
        // If the target already holds this key, the entry leaves this adapter without being added
        // there, but the conversation is still returned.
        if (to.indexOfConversation(conversationID) < 0) {
            to.allConversations.add(entry);
            to.applyFilter();
        }
        return entry.conversation;
    }

    /**
     * Returns a position in the master list, found by key, or -1 when the key is absent. It is not
     * a RecyclerView position; indexOfVisibleConversation gives that.
     */
    public int indexOfConversation(String conversationID) {
        for (int i = 0; i < allConversations.size(); i++) {
            if (allConversations.get(i).conversation.getKey().equals(conversationID)) {
                return i;
            }
        }

        return -1;
    }

    public int indexOfVisibleConversation(String conversationID) {
        for (int i = 0; i < visibleConversations.size(); i++) {
            if (visibleConversations.get(i).conversation.getKey().equals(conversationID)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Changes the stored conversation in place. An unknown ID returns null, and the redraw call
     * then finds no row.
     */
    public Conversation updateLastMessage(String conversationID, ConversationMessage message) {
        int index = indexOfConversation(conversationID);
        Conversation conversation = null;

        if (index >= 0) {
            conversation = allConversations.get(index).conversation;
            conversation.lastMessage = message;
         }

        notifyConversationChanged(conversationID);

        return conversation;
    }

    public void markAsRead(String conversationID) {
        int index = indexOfConversation(conversationID);

        if (index >= 0) {
            Conversation conversation = allConversations.get(index).conversation;

            // Only a last message that is still new gets marked read.
            if (conversation.lastMessage != null && conversation.lastMessage.isNew()) {
                conversation.lastMessage.setrecipient_read(true);
            }
        }

        notifyConversationChanged(conversationID);
    }

    /**
     * Only the first conversation with this other user gets the flag, and only the first visible
     * one is redrawn.
     */
    public void setOnline(String userID, boolean online) {
        for (int i = 0; i < allConversations.size(); i++) {
            ConversationEntry entry = allConversations.get(i);
            if (entry.conversation.getOtherUser().getKey().equals(userID)) {
                entry.online = online;
                break;
            }
        }

        for (int i = 0; i < visibleConversations.size(); i++) {
            if (visibleConversations.get(i).conversation.getOtherUser().getKey().equals(userID)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Turns a key into a visible position; a hidden or unknown conversation causes no redraw.
     */
    private void notifyConversationChanged(String conversationID) {
        int index = indexOfVisibleConversation(conversationID);

        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * The entries are shared, so the first loop already sets the profile on the master entry when
     * it is visible. The second loop also reaches entries that the filter hides.
     */
    public void setUserProfile(String userID, User user) {
        for (int i = 0; i < visibleConversations.size(); i++) {
            if (visibleConversations.get(i).conversation.getOtherUser().getKey().equals(userID)) {
                visibleConversations.get(i).user = user;
                notifyItemChanged(i);
                break;
            }
        }

        for (int i = 0; i < allConversations.size(); i++) {
            if (allConversations.get(i).conversation.getOtherUser().getKey().equals(userID)) {
                allConversations.get(i).user = user;
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Thumbnail rows use a layout that may lack the text and date views.
        int layout = thumbnailMode ? R.layout.item_conversation_thumbnail : R.layout.item_conversation;

        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Conversation conversation = visibleConversations.get(position).conversation;
        ConversationUser otherUser = conversation.getOtherUser();
        User user = visibleConversations.get(position).user;

        // The name comes from the fetched profile first, then from the conversation's own user
        // record, and otherwise is "(Unknown)".
        String userText = "(Unknown)";
        if (user != null) {
            userText = user.getNameAndAge();
        } else if (otherUser != null) {
            userText = otherUser.getNameAndAge();
        }
        holder.User.setText(userText);

        if (user != null) {
            imageLoader.load(user.getImageUrl()) //
                    .placeholder(R.drawable.generic_profile_image) //
                    .dontAnimate() //
                    .centerCrop() //
                    .into(holder.Image);

            holder.Score.setVisibility(View.VISIBLE);
            // Matched, liked and blocked users each get their own badge, and any other status
            // hides it.
            if (user.MatchStatus == User.MATCH_STATUS_MATCHED) {
                holder.Score.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_match));
            } else if (user.MatchStatus == User.MATCH_STATUS_LIKED) {
                holder.Score.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_pending));
            } else if (user.MatchStatus == User.MATCH_STATUS_BLOCKED) {
                holder.Score.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.avatar_status_passed));
            } else {
                holder.Score.setVisibility(View.GONE);
            }
        } else {
            // Without a profile, the row shows only the generic image and hides the badge.
            imageLoader.load(R.drawable.generic_profile_image) //
                    .dontAnimate() //
                    .into(holder.Image);

            holder.Score.setVisibility(View.GONE);
        }


        // The avatar border is green while the other user is online and light gray otherwise.
        int borderColor = R.color.gray_light;
        if (visibleConversations.get(position).online) {
            borderColor = R.color.green;
        }
        holder.Image.setBorderColor(ContextCompat.getColor(context, borderColor));

        // Null when the inflated layout has no text view.
        if (holder.Text != null) {
            String messageText = "No messages";
            if (conversation.lastMessage != null) {
                messageText = conversation.lastMessage.getTitle();
            }
            holder.Text.setText(messageText);
            Typeface messageTypeface = TypefaceUtils.medium;
            // Bold marks a last message that is still new; otherwise the text uses medium weight.
            if (conversation.lastMessage != null && conversation.lastMessage.isNew()) {
                messageTypeface = TypefaceUtils.bold;
            }
            holder.Text.setTypeface(messageTypeface);
        }

        if (holder.Date != null) {
            String dateText = "Never";
            if (conversation.lastMessage != null && conversation.lastMessage.getdate() != null) {
                // The date is cast to long before formatting; with no message or no date, the row
                // shows "Never".
                dateText = AppUtils.formatRelativeTime((long)conversation.lastMessage.getdate());
            }
            holder.Date.setText(dateText);
        }
    }

    public interface ConversationClickListener {
        void onConversationClick(Conversation conversation, User user);
    }

    public class ViewHolder extends BaseAdapter.BaseViewHolder {
        @Bind(R.id.conversation_text)
        TextView Text;

        @Bind(R.id.conversation_date)
        TextView Date;

        @Bind(R.id.conversation_user)
        TextView User;

        @Bind(R.id.conversation_author_image)
        RoundedImageView Image;

        @Bind(R.id.conversation_author_score)
        RoundedImageView Score;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.conversation_item)
        public void clickItem() {
            // The layout position indexes the visible list, the same list onBindViewHolder used to
            // draw this row.
            ConversationEntry entry = visibleConversations.get(getLayoutPosition());

            listener.onConversationClick(entry.conversation, entry.user);

            // Redraws the tapped row after the listener returns, so any change it made to the
            // entry's data shows.
            notifyItemChanged(getLayoutPosition());
        }

    }

    /**
     * Pairs a conversation with its other user's profile, which is null until setUserProfile sets
     * it, and an online flag, which is false until setOnline sets it.
     */
    private class ConversationEntry {
        public Conversation conversation;
        public User user;
        public boolean online;
    }
}
