package zalsaria.repository;

/*synthetic*/ class UnitDocIndexFormer$1 {
}
