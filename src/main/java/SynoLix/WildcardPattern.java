package SynoLix;

/**
 * Pattern that matches the literal wildcard value "*".
   <br>
   <br>
 */
public final class WildcardPattern
extends AbstractPattern
implements Matcher
{
   /**
    * Creates a new wildcard pattern.
    */
   public WildcardPattern()
   {
      super("*");
   } // WildcardPattern

   /**
    * Creates a new wildcard pattern for the given parser context.
    *
    * @param ctx information necessary to parse the pattern
    */
   public WildcardPattern(
      ParserContext ctx)
   {
      super(ctx, "*");
   } // WildcardPattern

   @Override
   public boolean matches(
      String value)
   {
      // Only the exact string "*" matches. Anything PropertyUtil.isEmpty reports as empty returns
      // false.
      if (!PropertyUtil.isEmpty(value))
      {
        return value.equals("*");
      }
      return false;
   } // matches

   @Override
   public boolean isRecursive()
   {
      return false;
   } // isRecursive

   @Override
   public DataValue getDefaultType()
   {
      return DataValue.nullInstance();
   } // getDefaultType

   /**
    * Returns a copy of this object.
    *
    * @return exact duplicate of this object
    */
   @Override
   public Object clone()
   {
      // The copy keeps the same parserContext, and copyFrom brings over the remaining state.
      WildcardPattern dup = new WildcardPattern(parserContext);
      dup.copyFrom(this);
      return dup;
   } // clone
} // WildcardPattern
