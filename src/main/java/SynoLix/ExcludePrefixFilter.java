package SynoLix;

import java.util.ArrayList;
import java.util.List;

/**
 * This class can be used to filter the result as part of a search
 * to remove any of the entries that begin with a certain prefix.
 */
public class ExcludePrefixFilter implements ResultFilter
{
   private String[] excludedPrefixes = null;

   /**
    * Sets the excluded prefixes as an array.
    *
    * @param prefixes
    */
   public void setExcludedPrefixes(String[] prefixes)
   {
      excludedPrefixes = prefixes;
   } // setExcludedPrefixes

   @Override
   public void filter(SearchResults results)
   throws Exception
   {
      // With no prefixes set, filteredEntries is left as it was rather than being filled from
      // entries.
      if (excludedPrefixes == null)
      {
         return; // no sense in iterating over elements if no criteria available
      }

      List kept = new ArrayList(); // entries that match none of the prefixes

      String[] excl = excludedPrefixes;
      SearchEntry[] entries = results.entries;
      for (SearchEntry ent : entries)
      {
         boolean skip = false;

         for (String pref : excl)
         {
            if (ent.getPath().startsWith(pref))
            {
               skip = true; // excluded if at least once matches a certain prefix
               break;
            }
         }
         if (!skip)
         {
            kept.add(ent);
         }
      }

      // Kept entries keep their order from results.entries. An empty prefix array keeps every
      // entry.
      results.filteredEntries = (SearchEntry[])kept.toArray(new SearchEntry[0]);
   } // filter

} // ExcludePrefixFilter
