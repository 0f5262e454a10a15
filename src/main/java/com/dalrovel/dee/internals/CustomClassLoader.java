/*
 * Class loader that defines each missing class from bytes fetched by name from a CodeProvider,
 * without caching; any failure becomes ClassNotFoundException.
 */
package com.dalrovel.dee.internals;

public class CustomClassLoader extends ClassLoader {

	private final CodeProvider code;

	public CustomClassLoader(CodeProvider code) {
		super();
		this.code = code;
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		try {
			byte[] ret = code.provideClassCode(name);
			return defineClass(name, ret, 0, ret.length);
		} catch (Exception e) {
			throw new ClassNotFoundException(name);
		}
	}

}
