// Stand-in for the Cosm client library, which cannot be had: a trigger that calls a URL back.
package Cosm;

public class Trigger {

	private Integer id;
	private String url;
	private TriggerType type;
	private String streamId;

	public Integer getId() {
		return id;
	}

	void setId(Integer id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public TriggerType getType() {
		return type;
	}

	public void setType(TriggerType type) {
		this.type = type;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	@Override
	public String toString() {
		return "Trigger [id=" + id + ", url=" + url + ", type=" + type + ", streamId=" + streamId + "]";
	}
}
