/*
 * Runs a map script element that copies values from one input item to one output item under a
 * table of attribute names. The constructor reads the from, to and map attributes. applyMapping
 * parses the map string into pairs cached on the element, with the first name of each pair used as
 * the destination and the second as the source. It then copies every indexed value of each source
 * to its destination. A star in a source name turns an entry into an aggregate over matching
 * attributes.
 */
package SynoLix;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MapElement implements ElementHandler
{
	/**
	 * Accepted tag names: "map" alone or with one of three prefixes.
	 */
	static final ElementNameSet mapNames = new ElementNameSet("map", "rsb:map", "api:map", "arc:map");

    private String elementName = null;
	private AttributeExpression fromAttr;
	private AttributeExpression toAttr;
	private AttributeExpression mapAttr;
	private ElementNode element;

	Hashtable mappings = null;
	String mapString = null;

	public MapElement(ElementNode element) throws ElementException
	{
        this.element = element;

        this.elementName = mapNames.getName(this.element);

        int nAttr = 0;
        for(Enumeration e = this.element.attributes.elements(); e.hasMoreElements(); nAttr++)
        {
            NodeAttribute attr = (NodeAttribute)e.nextElement();
            String name = attr.getName();
            String value = attr.getValue();

            // Names beginning with "in" or "out" also count as from and to. A repeated attribute
            // overwrites the earlier one, and any other name fails construction.
            if (name.equals("from") || name.startsWith("in"))
                this.fromAttr = new AttributeExpression(value, this.element);
            else if (name.equals("to") || name.startsWith("out"))
                this.toAttr = new AttributeExpression(value, this.element);
            else if (name.equals("map"))
                this.mapAttr = new AttributeExpression(value, this.element);
            else
                throw new ElementException(this.getElementName(), "Unknown attribute \"" + name + "\".", this.element);
        }

        if (fromAttr == null || toAttr == null || mapAttr == null)
            throw new ElementException(this.getElementName(), "The \"from\", \"to\" and \"map\" attributes must be specified.", this.element);
	}

	private static void copyIndexedValues(String srcBaseName, String destBaseName, ItemRow inputRow, ItemRow outputRow) throws ServiceException
	{
        // Each value goes to destBaseName#1, #2 and so on. For example, two values under "a" land
        // at "b#1" and "b#2". A null list copies nothing.
        Vector indexedValues = inputRow.getIndexedValues(srcBaseName, true);

        if (indexedValues == null)
            return;

        for(int l = 0; l < indexedValues.size(); l++)
            outputRow.setValue(destBaseName + "#" + (l + 1), (String)indexedValues.elementAt(l));
	}

	@Override
	public void execute(ExecutionContext context) throws ServiceException
	{
	   	// The position is set first so that errors point at this element. exit runs even on
	   	// failure, and errors are reported to onError before being rethrown.
	   	context.setPosition(this.element.position);
		context.enter(this);
        try
        {
            MapElement.applyMapping(this, context);
        }
        catch(ServiceException e)
        {
            context.onError(this, e);
            throw e;
        }
        finally
	    {
		    context.exit(this);
	    }
	}

    public static void applyMapping(MapElement me, ExecutionContext context) throws ServiceException
    {
        ItemRow inputRow = context.getInput(me.fromAttr.evaluate(context));

        if (inputRow == null)
            throw new ElementException(me.getElementName(), "The input item " + me.fromAttr.evaluate(context) + " could not be found.", me.element);

        ItemRow outputRow = context.getOutput(me.toAttr.evaluate(context));

        // The parsed table is stored in the instance fields, so it is parsed on first use and
        // again only when the map attribute holds a formula.
        if (me.mapString == null || me.mapAttr.isDynamic()) //Also re-evaluate map string if there is a formula in it.
        {
            me.mapString = me.mapAttr.evaluate(context);

            me. mappings = new Hashtable();

            int pos = 0;
            int n = 1;
            String name = "";
            String key = null;

            while(pos < me.mapString.length())
            {
                char ch = me. mapString.charAt(pos);

                // Letters, digits, ":@#_*" and a "-" not followed by ">" build a name, and any
                // other character ends it. So in "a -> b, c -> d" the arrows and comma only
                // separate names, giving a→b and c→d.
                if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == ':' || ch == '@' || ch == '#' || ch == '_' || ch == '*' || (ch == '-' && pos + 1 < me. mapString.length() && me.mapString.charAt(pos + 1) != '>'))
                {
                    name += ch;
                }
                else
                {
                    if (!name.equals(""))
                    {
                        if (n == 1)
                        {
                            n = 2;
                            key = name.toString();
                            name = "";
                        }
                        else
                        {
                            n = 1;
                            me.mappings.put(key, name);
                            name = "";
                        }
                    }
                }

                pos++;
            }

            // A trailing name completes a pending pair. A leftover lone name, or a key with no
            // value, makes the map string invalid.
            if (!name.equals(""))
            {
                if (n == 2)
                    me.mappings.put(key, name);
                else
                    throw new ElementException(me.getElementName(), "Invalid map string.", me.element);
            }
            else
            {
                if (n == 2)
                    throw new ElementException(me.getElementName(), "Invalid map string.", me.element);
            }
        }

        boolean mappingFound = false;
        for(Enumeration enu = me.mappings.keys(); enu.hasMoreElements();)
        {
            // Once an aggregate entry has been handled, reaching any further entry fails.
            if (mappingFound)
                throw new ElementException(me.getElementName(), "The map can have only one mapping if an aggregate map (foo:* -> bar:*) is used.", me.element);

            String destBaseName = (String)enu.nextElement();
            String srcBaseName = (String)me.mappings.get(destBaseName);

            // Position of the star in the destination and in the source name.
            int keyPos = destBaseName.indexOf('*');
            int elementPos = srcBaseName.indexOf('*');

            //Check if the source maps to more than one attribute
            if (elementPos != -1)
            {
                mappingFound = true;

                if (keyPos == -1)
                {
                    throw new ElementException
                    (
                        me.getElementName(),
                        "If the source maps to more than one attribute, the destination cannot be a single attribute.",
                        me.element
                    );
                }

                //Go through each input attribute mapping it to elements in the output
                Vector attributes = inputRow.getAttributeNames(srcBaseName);

                for(int l = 0; l < attributes.size(); l++)
                {
                    // The destination prefix before its star is joined to the source name from the
                    // source's star position onward. Example: destination "out:*" and source
                    // "in:*" map "in:name" to "out:name".
                    String mappedAttr = "" + destBaseName.substring(0, keyPos);

                    String attr = (String)attributes.elementAt(l);
                    mappedAttr += attr.substring(elementPos);

                    MapElement.copyIndexedValues
                    (
                        attr,
                        mappedAttr,
                        inputRow,
                        outputRow
                    );
                }
            }
            //Else, copy the single element from src value to dest value
            else
            {                                               
                MapElement.copyIndexedValues
                (
                    srcBaseName,
                    destBaseName,
                    inputRow,
                    outputRow
                );
            }
        }
    }

	public String getElementName()
	{
        return this.elementName;
	}
}
