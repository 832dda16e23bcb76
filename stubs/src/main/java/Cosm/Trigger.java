// Stand-in for the Cosm client library, which cannot be had: a trigger that calls a URL back.
package Cosm;

public class Trigger {

	private Integer id;
	private String url;
	private TriggerType type;
	private Integer environmentId;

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

	public Integer getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(Integer environmentId) {
		this.environmentId = environmentId;
	}

	@Override
	public String toString() {
		return "Trigger [id=" + id + ", url=" + url + ", type=" + type + ", environmentId=" + environmentId + "]";
	}
}
