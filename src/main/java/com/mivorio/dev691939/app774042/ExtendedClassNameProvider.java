package com.mivorio.dev691939.app774042;

/**
 * Declares no members beyond those inherited from ClassNameProvider.
 */
public interface ExtendedClassNameProvider extends ClassNameProvider {
}
