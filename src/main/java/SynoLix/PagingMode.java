package SynoLix;

public enum PagingMode {
  ROWS,
  RANGE
}
