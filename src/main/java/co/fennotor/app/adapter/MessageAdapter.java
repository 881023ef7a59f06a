/*
 * Shows a conversation as one flat list in which date-header rows are placed among sent and
 * received messages. items holds entries that are either a header or a message, and a header goes
 * before a message whenever more than an hour separates it from the message before it. setMessages
 * rebuilds the whole list, addMessage appends at the bottom, and prependMessages inserts older
 * messages at the top and then adds or removes the header where the old content begins. Image rows
 * resolve their thumbnail address through the injected imageUploader before loading it.
 */
package co.fennotor.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.di.AppComponent;
import co.fennotor.app.model.firebase.ConversationMessage;
import co.fennotor.app.net.ImageUploader;
import co.fennotor.app.text.AppUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter<MessageAdapter.BindingViewHolder> {
  private MessageListener listener;
  /**
   * Entries built here set either message or dateLabel, never both; getItemViewType and the
   * timestamp scans rely on that.
   */
  private List<MessageItem> items = new ArrayList<>();

  /**
   * Filled by appComponent.inject in the constructor; nothing in this class assigns it.
   */
  ImageUploader imageUploader;

  public MessageAdapter(Context context, AppComponent appComponent, MessageListener listener) {
    super(context);
    this.listener = listener;
    appComponent.inject(this);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  // 0: date header, 1: sent message, 2: received message
  @Override public int getItemViewType(int position) {
    // A row is a header exactly when dateLabel is non-null, and its message field is never read.
    boolean isHeader = items.get(position).dateLabel != null;
    if (isHeader) {
      return 0;
    }
    boolean incoming = items.get(position).message.getIncoming();
    return incoming ? 2 : 1;
  }

  public void addMessage(ConversationMessage message) {
    List<MessageItem> messageItems = new ArrayList<>();
    long timestamp = (long) message.getdate();
    // Compares with the newest message already shown. For an empty list findLastTimestamp gives 0,
    // so any timestamp more than an hour after the epoch gets a header.
    if (needsDateHeader(timestamp)) {
      addDateHeader(messageItems, timestamp);
    }
    addMessageItem(messageItems, message);
    items.addAll(messageItems);
    // The range starts at the old size: appending a header and a message to 10 items gives size
    // 12, so rows 10 and 11 are announced.
    notifyItemRangeInserted(items.size() - messageItems.size(), messageItems.size());
  }

  public void setMessages(List<ConversationMessage> messages) {
    List<MessageItem> messageItems = toMessageItems(messages);
    items.clear();
    items.addAll(messageItems);
    notifyDataSetChanged();
  }

  public void prependMessages(List<ConversationMessage> messages) {
    List<MessageItem> messageItems = toMessageItems(messages);

    if (messageItems.size() > 0) {
      items.addAll(0, messageItems);
      notifyItemRangeInserted(0, messageItems.size());

      // The last prepended entry is always a message because toMessageItems adds a message after
      // each optional header, so headerIndex is the first row of the old content.
      int firstTimestampIndex = messageItems.size() - 1;
      int headerIndex = firstTimestampIndex + 1;

      // Remove the header after the prepended messages if it is no longer needed
      if (items.size() > headerIndex + 1) {
        // The size guard means that if the old content has fewer than two rows, nothing is
        // repaired. Here the old content begins with a header followed by a message; if that
        // message is within an hour of the newest prepended one, the header is dropped. Example:
        // newest prepended message at 10:00 and old first message at 10:30 is a 30-minute gap, so
        // the header at headerIndex is removed.
        if (getItemViewType(firstTimestampIndex) != 0 &&
            getItemViewType(headerIndex) == 0 &&
            getItemViewType(headerIndex + 1) != 0) {

          long firstTimestamp = (long) items.get(firstTimestampIndex).message.getdate();
          long timestampAfterHeader = (long) items.get(headerIndex + 1).message.getdate();
          if (!isGapExceeded(firstTimestamp, timestampAfterHeader)) {
            // Removal is announced separately, after the range insert, so both changes reach the
            // view in the order they happened.
            items.remove(headerIndex);
            notifyItemRemoved(headerIndex);
          }
          // Check if header is now required
        } else if (getItemViewType(firstTimestampIndex) != 0 &&
            getItemViewType(headerIndex) != 0) {

          // The old content starts straight with a message here; a gap of more than an hour puts a
          // header before it, labelled with the old message's time.
          long firstTimestamp = (long) items.get(firstTimestampIndex).message.getdate();
          long timestampAfterHeader = (long) items.get(headerIndex).message.getdate();
          if (isGapExceeded(firstTimestamp, timestampAfterHeader)) {
            insertDateHeader(headerIndex, timestampAfterHeader);
          }
        }
      }
    }
  }

  private List<MessageItem> toMessageItems(List<ConversationMessage> messages) {
    List<MessageItem> messageItems = new ArrayList<>();
    // Starting at 0 gives the first message of every batch a header when its timestamp is more
    // than an hour after the epoch; later messages get one only after a gap of over an hour.
    long previousTimeStamp = 0;
    for (ConversationMessage message : messages) {
      // Every message passed in must have a date; only getOldestTimestamp checks for null.
      long timestamp = (long) message.getdate();
      if (isGapExceeded(previousTimeStamp, timestamp)) {
        addDateHeader(messageItems, timestamp);
      }
      addMessageItem(messageItems, message);
      previousTimeStamp = timestamp;
    }

    return messageItems;
  }

  /**
   * Unlike addDateHeader, this writes straight into items and notifies; only prependMessages calls
   * it, to repair the list after the insert.
   */
  private void insertDateHeader(int position, long timestamp) {
    MessageItem messageItem = new MessageItem();
    messageItem.dateLabel = AppUtils.formatTimestamp(timestamp);
    items.add(position, messageItem);
    notifyItemInserted(position);
  }

  private void addDateHeader(List<MessageItem> messageItems, long timestamp) {
    MessageItem messageItem = new MessageItem();
    messageItem.dateLabel = AppUtils.formatTimestamp(timestamp);
    messageItems.add(messageItem);
  }

  private void addMessageItem(List<MessageItem> messageItems, ConversationMessage message) {
    MessageItem messageItem = new MessageItem();
    messageItem.message = message;
    messageItems.add(messageItem);
  }

  private boolean needsDateHeader(long timestamp) {
    long lastTimestamp = findLastTimestamp();
    return isGapExceeded(lastTimestamp, timestamp);
  }

  /**
   * Strictly greater: messages exactly 3,600,000 ms apart share a header. The difference is
   * signed, so a second timestamp earlier than the first never counts as a gap.
   */
  private boolean isGapExceeded(long firstTimestamp, long secondTimestamp) {
    return secondTimestamp - firstTimestamp > DateUtils.HOUR_IN_MILLIS;
  }

  /**
   * Walks backward past trailing header rows to the newest message row; with no message rows it
   * returns 0.
   */
  private long findLastTimestamp() {
    for (int i = items.size() - 1; i >= 0; i--) {
      if (items.get(i).message != null) {
        return (long) items.get(i).message.getdate();
      }
    }
    return 0;
  }

  /**
   * Returns the date of the first message row from the top, skipping headers; gives 0 when there
   * is no message row or its date is null.
   */
  public long getOldestTimestamp() {
    for (MessageItem item : items) {
      if (item.message != null) {
        return item.message.getdate() == null ? 0 : (long) item.message.getdate();
      }
    }
    return 0;
  }

  @Override public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 0:
        return new HeaderViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_message_date_header, parent, false));
      case 1:
        return new MessageViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_message_sent, parent, false));
      case 2:
        return new MessageViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_message_received, parent, false));
    }
    return null;
  }

  @Override public void onBindViewHolder(BindingViewHolder holder, int position) {
    // Row 0 calls onTopReached every time it is bound, including when a short list is first
    // filled.
    if (position == 0) {
      listener.onTopReached();
    }
    switch (getItemViewType(position)) {
      case 0:
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.bindItem(items.get(position));
        break;
      case 1:
      case 2:
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        messageViewHolder.bindItem(items.get(position));
        break;
    }
  }

  public class BindingViewHolder extends BaseViewHolder {
    public BindingViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public class MessageViewHolder extends BindingViewHolder {
    @Bind(R.id.message_text) TextView text;
    @Bind(R.id.message_text_container) View textContainer;
    @Bind(R.id.message_image) ImageView image;
    /**
     * The resolved thumbnail address; stays null until getDownloadUrl succeeds, and while it is
     * null clickImage ignores taps.
     */
    private String currentImageUrl;
    /**
     * Remembers which item this holder is showing, so a download-address result that arrives after
     * the holder was rebound can be recognised and dropped.
     */
    private MessageItem boundItem;

    public MessageViewHolder(View itemView) {
      super(itemView);
    }

    public void bindItem(final MessageItem item) {
      boundItem = item;
      if (item.message.gettype() == ConversationMessage.TYPE_IMAGE) {
        textContainer.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        // Reset before the lookup starts, so a tap while it is pending does not open the image of
        // the row shown before.
        currentImageUrl = null;
        Glide.clear(image);

        String thumbnailUrl = item.message.getImageThumbnailUrl();
        // With a null or empty thumbnail, the image view stays visible with nothing loaded into
        // it (the picture of the row it showed before is cleared above).
        if (thumbnailUrl != null && thumbnailUrl.length() > 0) {
          imageUploader.getDownloadUrl(thumbnailUrl, new ImageUploader.UploadCallback() {
            @Override public void onSuccess(String sourceUrl, Uri cdnUrl) {
              // unbind sets image to null, and this check skips loading in that case. A holder
              // rebound to another message meanwhile skips it too.
              if (image != null && boundItem == item) {
                currentImageUrl = cdnUrl.toString();
                imageLoader.load(cdnUrl)
                    .placeholder(R.drawable.img_placeholder_small)
                    .centerCrop()
                    .dontAnimate()
                    .into(image);
              }
            }

            @Override public void onError(String sourceUrl) {
            }
          });
        }
      } else {
        currentImageUrl = null;
        textContainer.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
        text.setText(item.message.getpayload());
      }
    }

    @OnClick(R.id.message_image) public void clickImage() {
      if (currentImageUrl != null) {
        listener.onImageClick(currentImageUrl);
      }
    }
  }

  public class HeaderViewHolder extends BindingViewHolder {
    @Bind(R.id.message_date) TextView date;

    public HeaderViewHolder(View itemView) {
      super(itemView);
    }

    public void bindItem(MessageItem item) {
      date.setText(item.dateLabel);
    }
  }

  /**
   * Row model: a header carries only dateLabel, a message row only message.
   */
  private class MessageItem {
    public ConversationMessage message;
    public String dateLabel;
  }

  /**
   * onImageClick receives the resolved thumbnail address that was stored in currentImageUrl.
   */
  public interface MessageListener {
    void onTopReached();

    void onImageClick(String imageUrl);
  }
}
