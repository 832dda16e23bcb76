// Stand-in for Restlet's Jackson extension, whose served build is on Jackson 2: a representation
// of an object written and read by a codehaus Jackson 1 mapper.
package org.restlet.ext.jackson;

import java.io.IOException;
import java.io.OutputStream;

import org.codehaus.jackson.map.ObjectMapper;
import org.restlet.data.MediaType;
import org.restlet.representation.OutputRepresentation;
import org.restlet.representation.Representation;

public class JacksonRepresentation<T> extends OutputRepresentation {

	private T object;
	private Class<T> objectClass;
	private Representation source;
	private ObjectMapper objectMapper;

	public JacksonRepresentation(T object) {
		this(MediaType.APPLICATION_JSON, object);
	}

	public JacksonRepresentation(MediaType mediaType, T object) {
		super(mediaType);
		this.object = object;
	}

	public JacksonRepresentation(Representation source, Class<T> objectClass) {
		super(source.getMediaType());
		this.source = source;
		this.objectClass = objectClass;
	}

	public void setObjectMapper(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	private ObjectMapper getObjectMapper() {
		if (objectMapper == null) {
			// A default mapper, which closes the stream after writing; Restlet's representation
			// instead builds a mapper that leaves the target stream open.
			objectMapper = new ObjectMapper();
		}
		return objectMapper;
	}

	public T getObject() throws IOException {
		if (object == null && source != null) {
			object = getObjectMapper().readValue(source.getStream(), objectClass);
		}
		return object;
	}

	@Override
	public void write(OutputStream outputStream) throws IOException {
		getObjectMapper().writeValue(outputStream, getObject());
	}
}
