/*
 * Builds a not-equals matcher from a template tag's attributes, parsing attr, value and item into
 * expressions and storing action and case. Any other attribute is rejected, and attr and value are
 * both required, with failures thrown as TemplateException. A case of "ignore" or "insensitive"
 * selects the case-insensitive operator. getName reports the tag name resolved for the node.
 */
package SynoLix;

import java.util.Enumeration;

/**
 * Matcher that determines if a value is not equal to a specified value.
 */
class NotEqualsMatcher
extends AbstractMatcher
{
   static final MatcherDefinition NOT_EQUALS =
    new MatcherDefinition(
     "notequals",
     "rsb:notequals",
     "api:notequals",
     "arc:notequals",
     "notequal"
    );
   
   private String name = null;

   /**
    * Creates a new matcher for this tag.
    *
    * @param matchNode tag containing the matcher information.
    *
    * @throws TemplateException when errors occur during processing
    */
   public NotEqualsMatcher(
   TagNode matchNode)
   throws TemplateException
   {
      node = matchNode; // node containing the matcher
      // This name appears in every error message and is what getName returns.
      name = NOT_EQUALS.getName(node);
      cachedResult = null; 

      int cnt = 0;
      String cas = null;

      // Attribute names are compared ignoring case, and a repeated attribute overwrites the
      // earlier one.
      Enumeration enu = node.attributes.elements();
      while (enu.hasMoreElements())
      {
         XmlAttribute attr = (XmlAttribute)enu.nextElement();
         String k = attr.getName();
         String v = attr.getValue();

         if (k.equalsIgnoreCase("attr"))
         {
            attrExpression = new Expression(v, node);
         }
         else if (k.equalsIgnoreCase("value"))
         {
            valueExpression = new Expression(v, node);
         }
         else if (k.equalsIgnoreCase("item"))
         {
            itemExpression = new Expression(v, node);
         }
         else if (k.equalsIgnoreCase("action"))
         {
            action = v;
         }
         else if (k.equalsIgnoreCase("case"))
         {
            cas = v;
         }
         else
         {
            throw new TemplateException(name, "Unknown attribute " + k + ".", node);
         }

         cnt++;
      } // while

      operator = "notequals";
      // Any other case value, or none, keeps the case-sensitive operator.
      if (cas != null)
      {
         if (cas.equalsIgnoreCase("ignore") || cas.equalsIgnoreCase("insensitive"))
         {
            operator = "notequalsignorecase";
         }
      }

      // item and action are optional; only attr and value must be present.
      if (attrExpression == null || valueExpression == null)
      {
         throw new TemplateException(name, "Attribute 'attr' and 'value' must be specified for " + name + ".", node);
      }
      return;
   } // NotEqualsMatcher

   @Override
   public String getName()
   {
      return name;
   } // getName

} // NotEqualsMatcher
