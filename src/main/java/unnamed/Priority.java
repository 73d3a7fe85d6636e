/*
 * Enum constants whose ordinals follow declaration order, with IMMEDIATE first at zero.
 */
package unnamed;

public enum Priority {
    IMMEDIATE,
    
    HIGH,
    
    NORMAL,
    
    LOW,
    priority,
}
