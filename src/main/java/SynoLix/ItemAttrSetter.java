/*
 * Script node behind the unset tag. The constructor turns the item, attr and ns attributes into
 * expressions and rejects any other attribute. execute then evaluates them to remove one attribute
 * from an item, or the whole item from the context. Each run is bracketed by enter and exit on the
 * context, and errors are passed to onError before they are rethrown.
 */
package SynoLix;

import java.util.Enumeration;

/* Script node: removes an attribute of an item, or the item itself */

public class ItemAttrSetter implements ScriptNode
{
   private Expression itemExpr;
   private Expression attrExpr;
   private Expression nsExpr;
   private ScriptElement element;
   /**
    * The four tag spellings under which this node can appear.
    */
   static final TagName UNSET_NAME= new TagName("unset", "rsb:unset", "api:unset", "arc:unset");
   private String name= null;

/** 
* ItemAttrSetter
*/
public ItemAttrSetter (ScriptElement element) throws ScriptParseException
   {
      this.element= element;
      name= UNSET_NAME.getName(element);
      int index= 0;
      for (Enumeration en= this.element.attributes.elements(); en.hasMoreElements();
      )
      {
         ScriptAttribute attr= (ScriptAttribute)en.nextElement();
         String attrName= attr.getName();
         String attrValue= attr.getValue();
         if (attrName.equalsIgnoreCase("item"))
           {
              itemExpr= new Expression(attrValue, this.element);
           }
         else if (attrName.equalsIgnoreCase("attr"))
           {
              attrExpr= new Expression(attrValue, this.element);
           }
         else if (attrName.equalsIgnoreCase("ns"))
           {
              nsExpr= new Expression(attrValue, this.element);
           }
         else
           {
              // Any attribute other than item, attr or ns stops parsing with an error that points
              // at this element.
              throw new ScriptParseException(this.getName(), "Unknown attribute \"" + attrName + "\".",
                  this.element);
           }
         index++;
      }
   }
/**
   * Execute.
   *
   * @param context the script context
   * @exception ScriptException if the removal fails
   */
@Override
public void execute (ScriptContext context) throws ScriptException
   {
      // Records the element's line in the context before entering, so an error raised while
      // running can refer to it.
      context.setLine(element.line);
      context.enter(this);
      try {
    	  applyDelete (this, context);
      } catch (ScriptException e) {        
          context.onError(this, e);
          throw e;          
      } finally {
    	  // exit runs in finally, so it is paired with enter whether or not the removal fails.
    	  context.exit(this);   
      }	
   }
/** 
* 
applyDelete
*/
public static void applyDelete (ItemAttrSetter node, ScriptContext context) throws ScriptException
   {
      // Picks the target item from the item expression as a name, or else the context's current
      // item.
      String attrStr= null;
      ScriptItem item= null;
      if (node.itemExpr != null)
        {
           item= context.getItem(node.itemExpr.evaluate(context));
        }
      else
        {
           item= context.getCurrentItem();
        }
      if (node.attrExpr != null)
        {
           attrStr= node.attrExpr.evaluate(context);
           int index= 0;
           // A dotted attribute overrides the item. "order.total" removes "total" from item
           // "order"; only the first dot splits, so "a.b.c" means item "a" and attribute "b.c".
           if ((index= attrStr.indexOf('.')) != -1)
             {
                item= context.getItem(attrStr.substring(0, index));
                attrStr= attrStr.substring(index + 1);
             }
        }
      if (node.nsExpr != null)
        {
           NamespaceDecl ns= new NamespaceDecl(node.nsExpr.evaluate(context));
           if (ns == null)
             {
                throw new ScriptParseException(node.getName(), "Invalid namespace declaration: " +
                    node.nsExpr.evaluate(context), node.element);
             }
           // The namespace is declared on the item only when an item was found.
           if (item != null)
              item.declareNamespace(ns.prefix, ns.uri);
        }
      if (item != null)
        {
           // With an attribute, only that attribute goes and the item stays. Without one, the
           // whole item is removed only when the item attribute was given. If neither is given, or
           // no item is found, nothing is removed.
           if (attrStr != null)
             {
                item.removeAttribute(attrStr);
             }
           else
              if (node.itemExpr != null)
                {
                   // Items whose names start with an underscore cannot be removed.
                   if (node.itemExpr.evaluate(context).startsWith("_"))
                     {
                        throw new ScriptParseException(node.getName(), "You cannot delete an item whose name start with _ :" +
                            node.itemExpr.evaluate(context), node.element);
                     }
                   context.removeItem(node.itemExpr.evaluate(context));
                }
        }
   }
public String getName()
   {
      return name;
   }

}
