package org.n52.cosm2sos.util;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * Class that provides a correctly configured Jackson
 * {@link ObjectMapper}.
 * 
 */
public class JacksonUtil {

	private static ObjectMapper mapper;
	private static JsonFactory factory;

	/**
	 * Returns a singleton instance of {@link ObjectMapper}
	 * with activated feature INDENT_OUTPUT.
	 * @return singleton ObjectMapper instance.
	 */
	public static ObjectMapper getMapper() {
		// Built on first call; later calls return this same instance.
		if (mapper == null) {
			JsonFactory jsonFactory = getJsonFactory();
			mapper = new ObjectMapper(jsonFactory);
			mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
		}
		return mapper;
	}

	private static JsonFactory getJsonFactory() {
		if (factory == null) {
			factory = new JsonFactory();
		}
		return factory;
	}

	/**
	 * Gives a caller-supplied mapper the same INDENT_OUTPUT setting as the shared one, so its JSON
	 * is indented the same way.
	 */
	public static void configure(ObjectMapper objectMapper) {
		objectMapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);

	}

}
