// Stand-in for Restlet's Jackson extension, whose served build is on Jackson 2: converts between
// JSON representations and objects with JacksonRepresentation.
package org.restlet.ext.jackson;

import java.io.IOException;
import java.util.List;

import org.restlet.data.MediaType;
import org.restlet.engine.converter.ConverterHelper;
import org.restlet.engine.resource.VariantInfo;
import org.restlet.representation.Representation;
import org.restlet.representation.Variant;
import org.restlet.resource.Resource;

public class JacksonConverter extends ConverterHelper {

	private static boolean isJson(MediaType mediaType) {
		return MediaType.APPLICATION_JSON.isCompatible(mediaType);
	}

	protected <T> JacksonRepresentation<T> create(MediaType mediaType, T source) {
		return new JacksonRepresentation<T>(mediaType, source);
	}

	protected <T> JacksonRepresentation<T> create(Representation source, Class<T> objectClass) {
		return new JacksonRepresentation<T>(source, objectClass);
	}

	@Override
	public List<Class<?>> getObjectClasses(Variant source) {
		return isJson(source.getMediaType()) ? addObjectClass(null, Object.class) : null;
	}

	@Override
	public List<VariantInfo> getVariants(Class<?> source) {
		return addVariant(null, new VariantInfo(MediaType.APPLICATION_JSON));
	}

	@Override
	public float score(Object source, Variant target, Resource resource) {
		// Gives -1 for a null or non-JSON target, where Restlet's converter still scores such
		// targets 0.5.
		return target != null && isJson(target.getMediaType()) ? 0.8F : -1.0F;
	}

	@Override
	public <T> float score(Representation source, Class<T> target, Resource resource) {
		return source != null && isJson(source.getMediaType()) ? 0.8F : -1.0F;
	}

	@Override
	public <T> T toObject(Representation source, Class<T> target, Resource resource) throws IOException {
		return create(source, target).getObject();
	}

	@Override
	public Representation toRepresentation(Object source, Variant target, Resource resource) {
		return create(target.getMediaType(), source);
	}
}
