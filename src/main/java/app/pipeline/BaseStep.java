/*
 * Abstract base class with no members of its own; pipeline steps extend it to implement Step.
 */
package app.pipeline;

public abstract class BaseStep implements Step
{
}
