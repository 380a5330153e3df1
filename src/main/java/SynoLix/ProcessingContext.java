package SynoLix;

/**
 * A request's context as OAuth operations run in it: its attributes (the "connection") and the
 * parameters of the operation that runs, where the operation also leaves its results.
 */
public class ProcessingContext extends RequestContext {
	private ParameterSet parameters = new ParameterSet();

	public ProcessingContext(ScriptContext context) {
		super(context);
	}

	public Object getObject(String name) {
		return getAttribute(name);
	}

	public ParameterSet createParameters() {
		return new ParameterSet();
	}

	public ParameterSet getParameters() {
		return parameters;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	/**
	 * Runs the operation with the parameters, which become this context's parameters.
	 */
	public void run(OAuthOperation operation, ParameterSet parameters) throws ProviderException {
		this.parameters = parameters;
		operation.execute(this);
	}

	private Bundle bundle;

	/**
	 * Returns the bundle this request reads its search pages into, made at the first call.
	 */
	public Bundle getBundle() {
		if (bundle == null) bundle = new Bundle(this);
		return bundle;
	}
}
