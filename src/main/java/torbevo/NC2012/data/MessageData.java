package torbevo.NC2012.data;

/**
 * One message of a thread, or the message counts of the inbox (unreadMessages, totalMessages).
 */
public class MessageData {

	String message_id = "";
	String thread_id = "";
	String sender_id = "";
	String receiver_id = "";
	String is_unread = "";
	String datetime = "";
	String folder = "";
	String title = "";
	String content = "";
	String receiver_email = "";
	String receiver_first_name = "";
	String receiver_last_name = "";
	String sender_email = "";
	String sender_first_name = "";
	String sender_last_name = "";
	int unreadMessages = 0;
	int totalMessages = 0;

	public MessageData() {

	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getThread_id() {
		return thread_id;
	}

	public void setThread_id(String thread_id) {
		this.thread_id = thread_id;
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	public String getIs_unread() {
		return is_unread;
	}

	public void setIs_unread(String is_unread) {
		this.is_unread = is_unread;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReceiver_email(String receiver_email) {
		this.receiver_email = receiver_email;
	}

	public String getReceiver_first_name() {
		return receiver_first_name;
	}

	public void setReceiver_first_name(String receiver_first_name) {
		this.receiver_first_name = receiver_first_name;
	}

	public String getReceiver_last_name() {
		return receiver_last_name;
	}

	public void setReceiver_last_name(String receiver_last_name) {
		this.receiver_last_name = receiver_last_name;
	}

	public void setSender_email(String sender_email) {
		this.sender_email = sender_email;
	}

	public String getSender_first_name() {
		return sender_first_name;
	}

	public void setSender_first_name(String sender_first_name) {
		this.sender_first_name = sender_first_name;
	}

	public String getSender_last_name() {
		return sender_last_name;
	}

	public void setSender_last_name(String sender_last_name) {
		this.sender_last_name = sender_last_name;
	}

	public int getUnreadMessages() {
		return unreadMessages;
	}

	public void setUnreadMessages(int unreadMessages) {
		this.unreadMessages = unreadMessages;
	}

	public int getTotalMessages() {
		return totalMessages;
	}

	public void setTotalMessages(int totalMessages) {
		this.totalMessages = totalMessages;
	}

}
