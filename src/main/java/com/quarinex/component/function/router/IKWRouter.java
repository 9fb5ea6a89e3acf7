package com.quarinex.component.function.router;

/**
 * A configured router, as handed to KWInternal.
 */
public interface IKWRouter {
}
