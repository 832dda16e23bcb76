package org.n52.cosm2sos.util;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

public class JacksonUtil {

	private static ObjectMapper mapper;

	private static JsonFactory factory;

	/**
	 * Provides a singleton instance of an {@link ObjectMapper} to de-/serialize
	 * configured JSON or convert objects (POJOs) to tree mode.
	 * 
	 * @return the {@link ObjectMapper}
	 */
	public static ObjectMapper getMapper() {
		if (mapper == null) {
			mapper = new ObjectMapper(getJsonFactory());
			configure(mapper);
		}
		return mapper;
	}

	/**
	 * Creates and returns a streaming JSON processor.
	 * 
	 * @return the {@link JsonFactory}
	 */
	private static JsonFactory getJsonFactory() {
		if (factory == null) {
			JsonFactory tmp = new JsonFactory();
			tmp.enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES);
			tmp.enable(JsonParser.Feature.ALLOW_NUMERIC_LEADING_ZEROS);
			tmp.enable(JsonParser.Feature.CANONICALIZE_FIELD_NAMES);
			tmp.enable(JsonParser.Feature.INTERN_FIELD_NAMES);
			// Field names are written without quotes, which strict JSON parsers reject; the parser
			// features above let this mapper read such output back.
			tmp.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, false);
			factory = tmp;
		}
		return factory;
	}

	/**
	 * Configures an {@link ObjectMapper} to serialize and deserialize configured JSON for
	 * non-null properties with the field visibility feature turned on. Enables
	 * FAIL_ON_UNKNOWN_PROPERTIES and INDENT_OUTPUT.
	 * 
	 * @param mapper - the {@link ObjectMapper} to configure
	 */
	public static void configure(ObjectMapper mapper) {
		mapper.configure(SerializationConfig.Feature.INDENT_OUTPUT, true);
		mapper.setSerializationInclusion(Inclusion.NON_NULL);
		// Input carrying a property with no matching field makes deserialization throw.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				true);

		// Auto-detection is switched off for everything and then enabled for fields of any
		// visibility, so getters and setters are ignored and private fields are mapped directly.
		mapper.setVisibilityChecker(
				mapper.getVisibilityChecker().with(Visibility.NONE)
						.withFieldVisibility(Visibility.ANY));
	}

}
