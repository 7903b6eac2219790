// Stand-in for the renamed chart library (see JJ3xxxxx465): a horizontal axis. Own code.
package JJbbb7b987b

import JJ3xxxxx465.A3rr742rrAr_2
import Jzzzz843J7z.Axis

class A148vvAvvv2_2<P : A3rr742rrAr_2.A148vvAvvv2_2> : Axis<P>()
