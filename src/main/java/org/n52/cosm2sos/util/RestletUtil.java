/*
 * Replaces the Restlet engine's registered Jackson converter with a subclass whose representations
 * parse JSON with unquoted field names and write numbers as plain JSON numbers. Conversions made
 * after configureJackson runs use this converter.
 */
package org.n52.cosm2sos.util;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.restlet.data.MediaType;
import org.restlet.engine.Engine;
import org.restlet.engine.converter.ConverterHelper;
import org.restlet.ext.jackson.JacksonConverter;
import org.restlet.ext.jackson.JacksonRepresentation;
import org.restlet.representation.Representation;
import org.slf4j.Logger;

public class RestletUtil {
	private static Logger log;

	public static class JacksonCustomConverter extends JacksonConverter {

		/**
		 * Used when an object is written out as JSON; the mapper is set before the representation
		 * is returned.
		 */
		protected <T> JacksonRepresentation<T> create(MediaType mediaType, T source) {
			JacksonRepresentation<T> representation = new JacksonRepresentation<T>(mediaType, source);
			representation.setObjectMapper(createObjectMapper());
			return representation;
		}

		/**
		 * Used when incoming content is read into an instance of clazz.
		 */
		protected <T> JacksonRepresentation<T> create(Representation source, Class<T> clazz) {
			JacksonRepresentation<T> representation = new JacksonRepresentation<T>(source, clazz);
			representation.setObjectMapper(createObjectMapper());
			return representation;
		}

		// accepts unquoted field names and writes numbers as plain JSON numbers
		private ObjectMapper createMapper() {
			JsonFactory jsonFactory = new JsonFactory();
			jsonFactory.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
			jsonFactory.configure(JsonGenerator.Feature.QUOTE_NON_NUMERIC_NUMBERS, false);
			jsonFactory.configure(JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS, false);
			return new ObjectMapper(jsonFactory);
		}

		/**
		 * Builds a new mapper on each call, so no two representations share one.
		 */
		protected ObjectMapper createObjectMapper() {
			return createMapper();
		}
	}

	public static void configureJackson() {
		replaceConverter(JacksonConverter.class, new JacksonCustomConverter());
	}

	// swaps the registered converter of the given class for the given helper
	private static void replaceConverter(Class<? extends ConverterHelper> clazz, ConverterHelper helper) {
		for (ConverterHelper existingHelper : Engine.getInstance().getRegisteredConverters()) {
			// Exact class match, so subclasses of clazz are left registered.
			if (existingHelper.getClass().equals(clazz)) {
				Engine.getInstance().getRegisteredConverters().remove(existingHelper);
				// Stops after the first match, so at most one converter is removed.
				break;
			}
		}
		// Added at the end of the list even when no converter was removed.
		Engine.getInstance().getRegisteredConverters().add(helper);
	}

}
