/* Stand-in for ZBar's SymbolSet: the codes of the last scan. */
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
