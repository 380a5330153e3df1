/*
 * Parses a USE statement into the single name token after the keyword. execute does nothing, so
 * the statement only carries the name for getName. Cloning goes through the private constructor
 * and copyFrom.
 */
package SynoLix;

/**
* A {@code USE} statement, which names the table whose definition is used.
*/
public class UseStatement extends ScriptStatement
{
    private String name;

	public UseStatement(ScriptParser parser, RootContext rootContext) throws Exception
	{
		super(rootContext);

		parser.expect("USE");
		StatementSupport.initialize(this, parser);

		this.name = parser.nextToken().text;

        // A token after the name, or a name token without text, is a syntax error.
        if (!parser.endOfStatement() || this.name == null)
			throw parser.syntaxError(MessageFormatter.format("Syntax error near [{0}]", parser.getLine()));
	}

	private UseStatement(RootContext rootContext)
	{
		super(rootContext);
	}

	/**
	 * Does nothing when executed.
	 */
	@Override
	public void execute(ExecutionTarget target) throws Exception
	{
	}

    public String getName()
	{
		return this.name;
	}

    @Override
    public Object clone()
    {
    	// A null root context is passed here, and copyFrom then copies the base state and the
    	// name.
    	UseStatement target = new UseStatement(null);
    	target.copyFrom(this);
    	return target;
    }

    @Override
    protected void copyFrom(ScriptStatement source)
    {
        super.copyFrom(source);
        UseStatement src = (UseStatement)source;
    	this.name = src.name;
    }
}
