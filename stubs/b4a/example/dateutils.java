// Stand-in for B4A's DateUtils library module, which the app declares and does not call.
package b4a.example;

public class dateutils {
}
