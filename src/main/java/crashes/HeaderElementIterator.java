package crashes;

import java.util.Iterator;

/**
 * Iterator over parsed header elements; nextElement returns each one typed.
 */
public interface HeaderElementIterator extends Iterator<Object> {

    @Override
    boolean hasNext();

    ParsedHeaderElement nextElement();

}
