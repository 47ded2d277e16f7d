// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** An indicator layer drawn under the titles (a View); none of the app's adapters returns one. */
public interface IPagerIndicator {
}
