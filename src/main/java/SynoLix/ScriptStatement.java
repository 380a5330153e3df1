package SynoLix;

/**
 * A statement of a script, in the context of its root.
 */
public abstract class ScriptStatement implements Cloneable {
	protected RootContext rootContext;
	protected int line;

	protected ScriptStatement(RootContext rootContext) {
		this.rootContext = rootContext;
	}

	public abstract void execute(ExecutionTarget target) throws Exception;

	@Override
	public abstract Object clone();

	protected void copyFrom(ScriptStatement source) {
		this.rootContext = source.rootContext;
		this.line = source.line;
	}
}
